package app.di.features2

import app.action3.ActionFactory
import app.datastore.StoreProvider
import app.sync.SyncRepository
import coroutine.SuspendHandler
import org.koin.android.ext.koin.androidContext
import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * Storage module.
 */
fun createStoreModule(): Module = module {
    // The chain definitions resolve SuspendHandler, which is defined below in this module.
    includes(createChainModule())

    factory {
        StoreProvider(
            context = androidContext(),
            specs = getAll<StoreSpec>()
        )
    }

    factory {
        SyncRepository(repository = get())
    }

    // The singleton handler keeps the SyncRepository it got when first built. That includes that
    // repository's StoreProvider and the spec list as it stood at that moment.
    single<SuspendHandler> {
        ActionFactory.create(SuspendHandler.HOLDER, get<SyncRepository>())
    }
}
