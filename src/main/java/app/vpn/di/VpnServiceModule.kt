package app.vpn.di

import app.model2.ConnectMode
import app.vpn.connection.ConnectionState2
import app.vpn.connection.ServerConfig
import connect.di.currentConnectMode
import connect.di.currentServer
import connect.di.vpnConnectionState
import engines.TunnelEngine
import kotlinx.coroutines.flow.MutableStateFlow
import org.koin.dsl.module
import processor.VpnCommandProcessor

/**
 * The VPN control service's command processor (VpnControlService injects it with its notification
 * controller and itself) and the tunnel engine it drives.
 */
val vpnServiceModule = module {
    single { TunnelEngine() }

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
