/*
 * Builds a Koin module of three factory definitions. Because they are factories, each resolution
 * creates a new instance rather than sharing one.
 */
package app.module2

import app.connection.ConnectionRepository
import app.connectionstore.ConnectionStore
import app.definitions.DefinitionFactory
import app.deferred.Deferred
import app.deferred.DeferredFactory
import app.storefactory.create
import org.koin.android.ext.koin.androidContext
import org.koin.core.module.Module
import org.koin.dsl.module

fun createAppModule(): Module = module {
    factory {
        ConnectionRepository(
            connectivityMonitor = androidContext(),
            scope = get()
        )
    }
    // The definition is wrapped in DefinitionFactory explicitly. Its get() resolves a
    // ConnectionRepository, which the first factory in this module can supply.
    factory(definition = DefinitionFactory {
        ConnectionStore.create(
            connectionRepository = get()
        )
    })
    factory {
        DeferredFactory.create(
            Deferred.Companion,
            get()
        )
    }
}
