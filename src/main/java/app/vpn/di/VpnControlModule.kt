/*
 * Koin module that wires VPN control. A parameterised factory builds a ConnectionCommandScope from
 * the passed VpnControlArgs and injected dependencies, then binds it to the lifecycle of the
 * passed VpnControlService. A qualified factory gives that scope its own BrowserLogger. Further
 * factories provide a Repository.DEFAULT result and a VpnControlServiceLauncher, and VpnControlCmd
 * is handled through that launcher.
 */
package app.vpn.di

import app.callbacks.Repository
import app.commands.registerCmdHandler
import app.connect.params.ConnectionCommandScope
import logging.BrowserLogger
import logging.ConnectionSource
import logging.ConnectionStoreFactory
import app.handlers.cmdHandlerOf
import app.info2.ServiceStarter
import app.vpn.commands.VpnControlCmd
import app.vpn.control.VpnControlArgs
import app.vpn.launcher.VpnControlServiceLauncher
import com.quarato.feature.vpn.connection.presentation.VpnControlService
import lifecycle.binding.LifecycleBinder
import org.koin.core.qualifier.named
import org.koin.dsl.module

/**
 * Keeps the scope's browserLogger apart from any unqualified BrowserLogger binding, so the lookup
 * and the definition must use this same qualifier.
 */
val vpnQualifier = named("VpnControlNotificationQualifier")

val vpnControlModule = module {
    // Callers must pass a VpnControlArgs and a VpnControlService as parameters; params.get finds
    // them by type, so resolution fails if either one is missing.
    factory { params ->
        ConnectionCommandScope(
            args = params.get<VpnControlArgs>(),
            processor = get(),
            stateProvider = get(),
            flowStateSource = get(),
            callbackStateProvider = get(),
            contextHolder = get(),
            stateHolder = get(),
            adConfig = get(),
            fetcher = get(),
            stringHasher = get(),
            productMapper = get(),
            notificationPermissions = get(),
            timeContext = get(),
            deeplinkSource = get(),
            actionSource = get(),
            subscriptionFlowFactory = get(),
            invocation = get(),
            monitorBackgroundCmd = get(),
            browserLogger = get(qualifier = vpnQualifier),
            twoArgAction = get(),
            monitorNetworkCmd = get(),
            retryPolicy = get(),
            checkPermissionCmd = get(),
            queryProcessor = get(),
            obtainConnectionDataCmd = get(),
            consentPresenceCheck = get(),
            eventProcessor = get(),
            updateListener = get()
        ).also { controller ->
            val service = params.get<VpnControlService>()
            LifecycleBinder.bind(
                controller = controller,
                activity = service,
                forwarder = service::router
            )
        }
    }


    // Because this is a factory, each lookup creates a new logger tagged ConnectionControlService.
    factory<BrowserLogger>(qualifier = vpnQualifier) {
        ConnectionStoreFactory.create(
            tag = "ConnectionControlService",
            connectionSource = get()
        )
    }

    factory {
        // Both arguments are resolved from Koin, and the second is looked up as a
        // ConnectionSource.
        Repository.DEFAULT.execute(
            get(),
            get<ConnectionSource>()
        )
    }

    factory {
        VpnControlServiceLauncher(get<ServiceStarter>())
    }

    registerCmdHandler(VpnControlCmd::class) {
        cmdHandlerOf(get<VpnControlServiceLauncher>())
    }
}
