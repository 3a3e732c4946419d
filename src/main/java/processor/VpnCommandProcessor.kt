package processor

import app.callbacks.FlowStateSource
import app.connect3.ConnectProtocol
import app.events5.Action2
import app.events5.Msg
import app.model2.ConnectMode
import app.model2.ServiceProtocol
import app.connect3.ServersDataStore
import app.connect3.ServersState
import app.flow4.Fetcher
import app.router.ActionLogger
import app.router.Router
import app.serverlist.ValueMapper
import app.vpn.connection.ConnectionState
import app.vpn.connection.ConnectionState.DisabledState.DisabledReason
import app.vpn.connection.ConnectionState2
import app.vpn.connection.ServerConfig
import app.vpn.connection.V2rayConfig
import controller.VpnServiceController
import engines.TunnelEngine
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import message.EngineStateChanged
import status.VpnStatus
import store.Processor
import app.vpn.service.ConnectV2rayCmd
import app.vpn.service.StopV2rayCommand
import superprotocol.ConnectSuperCmd
import superprotocol.StopSuperCmd
import app.router.BannerContent
import ikev2.ConnectIkeV2Cmd
import ikev2.StopIkeV2Cmd
import openvpn.ConnectOpenVpnCmd
import openvpn.StopOpenVpnCmd
import transport.OpenVpnTransport

/** Commands of the VPN control service's messages. */
sealed interface VpnCommand : Action2 {
    data object SubscribeToEngine : VpnCommand
    data object StartEngine : VpnCommand
    data object StopEngine : VpnCommand
    data object StopService : VpnCommand
    data class UpdateConnectionState(val connectionState: ConnectionState2) : VpnCommand
    data class ShowNotification(val status: VpnStatus) : VpnCommand
}

/**
 * Runs the VPN control service's commands: it starts and stops the engine of the chosen connect mode (its first
 * protocol; Auto lists them all) to the chosen location, follows the engines' own state ([engineState], which they
 * report to), publishes the connection's state to the program, shows it in the service's notification and stops the
 * service through [controller]. The Super protocol runs in its own VpnService, started and stopped through [router]
 * (the program's launchers) with the location's server from the server list, and V2Ray likewise in its own; IKEv2 and
 * OpenVPN go the same way to their launchers, which run them in the [engine] stand-in.
 */
class VpnCommandProcessor(
    private val controller: VpnServiceController,
    private val router: Router,
    private val engine: TunnelEngine,
    private val engineState: FlowStateSource,
    private val loadServers: ValueMapper,
    private val servers: Fetcher,
    private val connectionState: MutableStateFlow<ConnectionState2>,
    private val currentMode: StateFlow<ConnectMode>,
    private val currentServer: StateFlow<ServerConfig>,
) : Processor {

    /** The protocol of the connection last started. */
    private var protocol: ConnectProtocol? = null

    @Suppress("UNCHECKED_CAST")
    override fun process(command: Action2): Flow<Msg> = when (command) {
        VpnCommand.SubscribeToEngine ->
            (engineState.state as Flow<ConnectionState>).map { EngineStateChanged(it.toConnectionState2()) }
        VpnCommand.StartEngine -> flow {
            val started = currentMode.value.services.first().also { protocol = it }
            when (started) {
                ConnectProtocol.SUPER, ConnectProtocol.V2RAY -> {
                    val params = connectParams(started)
                    when {
                        params == null -> engine.fail(DisabledReason.NotConnectedReason("no server for ${currentServer.value.code}"))
                        started == ConnectProtocol.SUPER -> router.navigate(ActionLogger(ConnectSuperCmd(params)))
                        else -> router.navigate(ActionLogger(ConnectV2rayCmd(params)))
                    }
                }
                // IKEv2 and OpenVPN: their engines get the chosen location (the server is their profile's, see connectCommand).
                else -> router.navigate(ActionLogger(connectCommand(started, V2rayConfig(currentServer.value, "", 0, token = "", password = ""))))
            }
        }
        VpnCommand.StopEngine -> emptyFlow<Msg>().also {
            // The engine of the connection started is told to stop (its service is not started just to stop).
            when (protocol) {
                ConnectProtocol.SUPER -> router.navigate(ActionLogger(StopSuperCmd))
                ConnectProtocol.V2RAY -> router.navigate(ActionLogger(StopV2rayCommand.INSTANCE))
                ConnectProtocol.IKEV2 -> router.navigate(ActionLogger(StopIkeV2Cmd))
                ConnectProtocol.OPEN_VPN_TCP, ConnectProtocol.OPEN_VPN_UDP -> router.navigate(ActionLogger(StopOpenVpnCmd))
                else -> engine.stop()
            }
        }
        VpnCommand.StopService -> emptyFlow<Msg>().also { controller.stopService() }
        is VpnCommand.UpdateConnectionState -> emptyFlow<Msg>().also { connectionState.value = command.connectionState }
        is VpnCommand.ShowNotification -> flow { controller.showNotification(command.status) }
        else -> emptyFlow()
    }

    /**
     * The program's connect command of the IKEv2 or OpenVPN engine. Its server would come from the connection data
     * (app/connect/params' FetchConnectionDataCmd, not in the build: it waits for the stored servers); the command
     * carries the location only, and the engine connects to the location as its profile gives it.
     */
    private fun connectCommand(protocol: ConnectProtocol, params: V2rayConfig): BannerContent = when (protocol) {
        ConnectProtocol.OPEN_VPN_TCP -> ConnectOpenVpnCmd(OpenVpnTransport.TCP, params)
        ConnectProtocol.OPEN_VPN_UDP -> ConnectOpenVpnCmd(OpenVpnTransport.UDP, params)
        else -> ConnectIkeV2Cmd(params)
    }

    /** The chosen location's server (else the fastest free one) with its port for [protocol], from the server list. */
    private suspend fun connectParams(protocol: ConnectProtocol): V2rayConfig? {
        // A load that fails (its analytics report included) leaves the stored list as it was.
        runCatching { loadServers() }
        val data = servers.fetch<ServersState>(ServersDataStore.instance).first().serversData.data
        val server = data.servers.firstOrNull { it.aliasName == currentServer.value.code }
            ?: data.freeOptimalClusters.firstNotNullOfOrNull { alias -> data.servers.firstOrNull { it.aliasName == alias } }
            ?: data.servers.firstOrNull()
            ?: return null
        val service = (server.serviceData + data.defaultServiceData).firstOrNull { it.protocol() == protocol }
        return V2rayConfig(
            ServerConfig(code = server.country, name = server.countryName),
            server.host,
            service?.ports?.firstOrNull() ?: server.port,
            token = "",
            password = server.password,
            // The protocol's connect config, if the list gives one (V2Ray's), under the protocol's serial name.
            connectConfig = data.templates.data[ConnectProtocol.serializer().descriptor.getElementName(protocol.ordinal)],
        )
    }

    private fun ServiceProtocol.protocol(): ConnectProtocol = when (this) {
        is ServiceProtocol.IkeV2Protocol -> ConnectProtocol.IKEV2
        is ServiceProtocol.OpenVpnTcpProtocol -> ConnectProtocol.OPEN_VPN_TCP
        is ServiceProtocol.OpenVpnUdpProtocol -> ConnectProtocol.OPEN_VPN_UDP
        is ServiceProtocol.SuperProtocol -> ConnectProtocol.SUPER
        is ServiceProtocol.V2rayProtocol -> ConnectProtocol.V2RAY
    }

    /** The engines' state as the program shows it, with the location and the protocol of the connection started. */
    private fun ConnectionState.toConnectionState2(): ConnectionState2 = when (this) {
        ConnectionState.ConnectingState -> ConnectionState2.Connecting
        ConnectionState.ConnectedState -> ConnectionState2.Connected(currentServer.value, protocol ?: ConnectProtocol.SUPER)
        ConnectionState.DisconnectingState -> ConnectionState2.Disconnecting
        is ConnectionState.DisabledState -> ConnectionState2.Disabled(reason = reason.toDisabledReason(), connectProtocol = protocol)
    }

    private fun DisabledReason.toDisabledReason(): ConnectionState2.Disabled.DisabledReason = when (this) {
        DisabledReason.VpnRevokedReason -> ConnectionState2.Disabled.DisabledReason.VpnRevoked
        DisabledReason.TimeoutReason -> ConnectionState2.Disabled.DisabledReason.Timeout
        DisabledReason.TunnelCreationFailedReason -> ConnectionState2.Disabled.DisabledReason.TunnelCreationFailed
        DisabledReason.OtherReason -> ConnectionState2.Disabled.DisabledReason.Other
        is DisabledReason.UnreachableReason -> ConnectionState2.Disabled.DisabledReason.Unreachable(error)
        is DisabledReason.AuthReason -> ConnectionState2.Disabled.DisabledReason.Auth(error)
        // The engine reached no server: the connection failed.
        is DisabledReason.NotConnectedReason -> ConnectionState2.Disabled.DisabledReason.Failure
        else -> ConnectionState2.Disabled.DisabledReason.Unknown(error)
    }
}
