package connect.di

import app.connect3.ConnectProtocol
import app.connection.command.IncrementPermissionSessionCountCmd
import app.model2.ConnectMode
import app.vpn.connection.ConnectionState2
import app.vpn.connection.ServerConfig
import connect.ConnectTea
import kotlinx.coroutines.flow.MutableStateFlow
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.qualifier.named
import org.koin.dsl.binds
import org.koin.dsl.module
import app.providers.ConfigProvider
import app.providers.EventListener2
import app.vpn.state.VpnStateHolder
import status.ConnectionStatusMapper

/** The connection's state as the VPN control service publishes it; off until the service reports. */
val vpnConnectionState = named("VpnConnectionState")

/** The connect mode the VPN control service connects in: the one chosen when connect was pressed last. */
val currentConnectMode = named("CurrentConnectMode")

/** The location the VPN control service connects to: the fastest until one is picked on the server list. */
val currentServer = named("CurrentServer")

/** The connect modes the connect screen offers: Auto tries every protocol, the others one each. */
private val connectModes = listOf(
    ConnectMode("auto", "Auto", ConnectProtocol.entries),
    ConnectMode("ikev2", "IKEv2", listOf(ConnectProtocol.IKEV2)),
    ConnectMode("openvpn_tcp", "OpenVPN TCP", listOf(ConnectProtocol.OPEN_VPN_TCP)),
    ConnectMode("openvpn_udp", "OpenVPN UDP", listOf(ConnectProtocol.OPEN_VPN_UDP)),
    ConnectMode("super", "Super", listOf(ConnectProtocol.SUPER)),
    ConnectMode("v2ray", "V2Ray", listOf(ConnectProtocol.V2RAY)),
)

/** The connect screen (ConnectFragment): its view model and status line. */
val connectScreenModule = module {
    single(vpnConnectionState) {
        MutableStateFlow<ConnectionState2>(ConnectionState2.Disabled(ConnectionState2.Disabled.DisabledReason.Other))
    }
    single(currentConnectMode) { MutableStateFlow(connectModes.first()) }
    single(currentServer) { MutableStateFlow(ServerConfig(code = "auto", name = "Fastest location")) }
    viewModel {
        ConnectTea(
            androidContext(),
            get(),
            get<MutableStateFlow<ConnectionState2>>(vpnConnectionState),
            get<MutableStateFlow<ConnectMode>>(currentConnectMode),
            get<MutableStateFlow<ServerConfig>>(currentServer),
            connectModes,
            IncrementPermissionSessionCountCmd.IncrementPermissionSessionCountCmdHandler(get()),
            get(),
            get(),
            get(),
        )
    }
    factory { ConnectionStatusMapper(androidContext()) }
    // The connects and disconnects asked for from the widget or the notification, which MainActivity hands on.
    single { VpnStateHolder() } binds arrayOf(ConfigProvider::class, EventListener2::class)
}
