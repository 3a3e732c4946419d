package app.vpn.di

import app.events2.FlowFactory
import app.info2.ServiceStarter
import app.model2.ConnectMode
import app.service.command.ServiceCommand
import app.vpn.launcher.VpnControlServiceLauncher
import di3.BackNavigationModuleFactory
import app.vpn.connection.ConnectionState2
import app.vpn.connection.ServerConfig
import connect.di.currentConnectMode
import connect.di.currentServer
import connect.di.vpnConnectionState
import engines.TunnelEngine
import kotlinx.coroutines.flow.MutableStateFlow
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module
import processor.VpnCommandProcessor

/**
 * The VPN control service's command processor (VpnControlService injects it with its notification
 * controller and itself) and the tunnel engine it drives.
 */
val vpnServiceModule = module {
    single { TunnelEngine(androidContext()) }

    // The boot start (BootReceiver navigates ServiceCommand.AutoStartOnBoot) starts the service through its launcher.
    factory { VpnControlServiceLauncher(get<ServiceStarter>()) }
    BackNavigationModuleFactory.registerSingleton(this, ServiceCommand.AutoStartOnBoot::class) { scope ->
        FlowFactory.createSimpleFlow(scope.get<VpnControlServiceLauncher>())
    }

    factory { params ->
        VpnCommandProcessor(
            controller = params.get(),
            engine = get(),
            connectionState = get<MutableStateFlow<ConnectionState2>>(vpnConnectionState),
            currentMode = get<MutableStateFlow<ConnectMode>>(currentConnectMode),
            currentServer = get<MutableStateFlow<ServerConfig>>(currentServer),
        )
    }
}
