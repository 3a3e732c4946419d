/*
 * Declares a Koin module that serves the settings and theme handlers, registers a navigator for
 * each view model class built from the matching handler resolved through the scope, and supplies
 * the VPN state listener.
 */
package app.di9

import app.callbacks.EventListener2
import app.events2.NavigatorFactory
import app.handlers.SettingsHandler
import app.handlers.ThemeHandler
import app.modules.registerSingleton
import app.viewmodels.SettingsViewModel
import app.viewmodels.ThemeViewModel
import app.vpn.VpnListeners
import org.koin.core.module.Module
import org.koin.dsl.module
import org.strongswan.android.logic.VpnStateService

/**
 * Dependency-injection definitions for the settings and theme handlers, the navigators
 * built from them and the VPN state listener.
 */
val module: Module = module {

    factory { SettingsHandler }

    factory { ThemeHandler }

    registerSingleton(SettingsViewModel::class) { scope ->
        val replaceHandler = scope.get<SettingsHandler>()
        NavigatorFactory.create(replaceHandler)
    }

    registerSingleton(ThemeViewModel::class) { scope ->
        val replaceHandler = scope.get<ThemeHandler>()
        val navigator = NavigatorFactory.create(replaceHandler)
        navigator
    }

    // Every request creates a new listener through VpnListeners.create, so an EventListener2
    // definition must be resolvable from this container.
    factory<VpnStateService.VpnStateListener> { VpnListeners.create(get<EventListener2>()) }
}
