package app.di.modules2

import lists.ListProvider
import org.koin.core.module.Module
import org.koin.dsl.module
import common.PrefsStore
import torrent.TorrentAppsProvider

fun coreModule(): Module = module {
    // PrefsStore is looked up on every request (the app keeps one), while one ListProvider instance is shared.
    factory<PrefsStore> { PrefsStore.getInstance() }
    single<ListProvider> { TorrentAppsProvider() }
}
