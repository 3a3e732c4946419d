/*
 * Registers Koin factories, so each request builds a new Dispatcher and a new
 * DisconnectConfirmViewModel.
 */
package app.connect.di

import advertising.ThunkG
import logging.ConnectionSource
import app.disconnect.DisconnectConfirmViewModel
import app.dispatch.DefaultRequest
import app.dispatch.Dispatcher
import app.dispatch.NamedRequest
import app.subscription3.DeeplinkSource
import org.koin.core.module.Module

object DiModules {
    fun registerModules(builder: Module) {
        builder.factory {
            Dispatcher(
                NamedRequest.NamedRequestHandler(get<ConnectionSource>()),
                DefaultRequest.StatusHandler(
                    get<ThunkG>(),
                    get<DeeplinkSource>()
                )
            )
        }
        // Its Dispatcher comes from the factory above, so each view model gets its own Dispatcher
        // rather than a shared one.
        builder.factory {
            DisconnectConfirmViewModel(
                get<Dispatcher>()
            )
        }
    }
}
