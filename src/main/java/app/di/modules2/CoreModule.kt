package app.di.modules2

import lists.ListProvider
import org.koin.core.module.Module
import org.koin.dsl.module
import prefs.PrefsStore
import torrent.TorrentAppsProvider

fun coreModule(): Module = module {
    // PrefsStore is created anew on every request, while one ListProvider instance is shared.
    factory<PrefsStore> { PrefsStore.create() }
    single<ListProvider> { TorrentAppsProvider() }
}
