/*
 * Registers a Koin factory that exposes the dispatcher bound under
 * AppDispatchers.networkDispatcher as DispatcherProvider.io; every injection builds a new provider
 * object.
 */
package dispatch

import app.dispatch2.AppDispatchers
import kotlinx.coroutines.CoroutineDispatcher
import org.koin.core.module.Module
import org.koin.dsl.module

/** Binds [DispatcherProvider] to the program's network (IO) dispatcher. */
fun dispatcherModule(): Module = module {
    factory<DispatcherProvider> {
        val network = get<CoroutineDispatcher>(AppDispatchers.networkDispatcher)
        object : DispatcherProvider {
            override val io: CoroutineDispatcher = network
        }
    }
}
