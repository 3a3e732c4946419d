package app.service.messages

import app.connect.params.StartNewConnectionCmd
import app.connect.params.UpdateConnectionStateCmd
import app.connect3.ConnectProtocol
import app.connect3.Server
import app.connect3.ServersState
import app.connect3.isEmpty
import app.connect3.pickFallbackServer
import app.events5.MessageFunction
import app.events5.Msgs
import app.events5.Update
import app.logging2.NoOpSafeLogger
import app.logging2.SafeLogger
import app.model2.ConnectMode
import app.model2.ServiceProtocol
import app.router.ActionLogger
import app.service.command.ServiceCommand
import app.vpn.connection.ConnectState
import app.vpn.connection.ConnectingProgress
import app.vpn.connection.ConnectionData
import app.vpn.connection.ConnectionState2
import app.vpn.connection.DisconnectedState
import app.vpn.connection.LoadingState
import app.vpn.connection.ProtocolConfig
import connectionstate.ResultMapper
import navigation.NavigateCmd

data class OnConnectionDataReceivedMsg(
    private val authToken: String,
    private val isVipUser: Boolean,
    private val isNewPingEnabled: Boolean,
    val serversState: ServersState
) : MessageFunction<ConnectState> {

    /**
     * check throws IllegalStateException when the connect mode is empty, so such a state fails at
     * once and starts no connection with nothing to try.
     */
    private fun advanceIfValid(state: ConnectingProgress): Update {
        logMessage { "Is connectMode valid? = ${state.isValid()}" }
        check(state.isValid()) {
            "State for AllConnectService is invalid. State: $state"
        }
        return Msgs.createWith(state, StartNewConnectionCmd.INSTANCE)
    }

    private fun ConnectingProgress.isValid(): Boolean =
        data.connectMode != ConnectMode.empty

    // A no-op logger is treated like a missing one
    private fun logMessage(provider: () -> String) {
        // Looked up on every call, so a logger swapped in at runtime is picked up on the next
        // message.
        val logger = SafeLogger.instance()
        (if (logger is NoOpSafeLogger) null else logger)?.log(
            "OnConnectionDataReceivedMsg",
            provider(),
            false
        )
    }

    /**
     * associate keeps the last pair for a repeated key, so when two entries map to the same
     * ConnectProtocol, the later one in the list wins.
     */
    private fun buildProtocolConfigs(
        serverData: List<ServiceProtocol>
    ): Map<ConnectProtocol, ProtocolConfig> =
        serverData.associate { protocol ->
            when (protocol) {
                is ServiceProtocol.IkeV2Protocol -> ConnectProtocol.IKEV2 to ResultMapper.map(protocol)
                is ServiceProtocol.OpenVpnTcpProtocol -> ConnectProtocol.OPEN_VPN_TCP to ResultMapper.map(protocol)
                is ServiceProtocol.OpenVpnUdpProtocol -> ConnectProtocol.OPEN_VPN_UDP to ResultMapper.map(protocol)
                is ServiceProtocol.SuperProtocol -> ConnectProtocol.SUPER to ResultMapper.map(protocol)
                is ServiceProtocol.V2rayProtocol -> ConnectProtocol.V2RAY to ResultMapper.map(protocol)
            }
        }

    private fun buildConnectData(server: Server): ConnectionData =
        ConnectionData(
            authToken = authToken,
            server = server,
            connectMode = serversState.currentMode,
            protocolConfigs = buildProtocolConfigs(
                serversState.serversData.data.defaultServiceData + server.serviceData
            ),
            templates = serversState.serversData.data.templates
        )

    override fun invoke(state: ConnectState): Update {
        // Guard: only process Loading state
        if (state !is LoadingState) return Msgs.create(state)

        logMessage { "VpnControlServiceState = Loading and going to pick a server." }

        // The server is chosen before any checks. An empty result is handled right below, and no
        // connect data is built for it.
        val server = serversState.pickFallbackServer(
            isVipUser,
            isNewPingEnabled
        )

        // Unlike a failure after attempts have run, this path emits no failed-server log command,
        // because no connection was tried.
        if (server.isEmpty()) {
            logMessage { "Picked server is INVALID!" }
            return Msgs.create(
                DisconnectedState.INSTANCE,
                listOf(
                    NavigateCmd(ActionLogger(ServiceCommand.StopConnection.INSTANCE)),
                    UpdateConnectionStateCmd(
                        ConnectionState2.Disabled(ConnectionState2.Disabled.DisabledReason.Failure)
                    )
                )
            )
        }

        val connectData = buildConnectData(server)

        logMessage { "Server is ${connectData.server.toSummary()}" }
        logMessage { "ConnectMode is ${connectData.connectMode}" }
        logMessage { "Protocol Configs are ${connectData.protocolConfigs}" }

        // The new state starts a connection only after it passes the empty-mode check in
        // advanceIfValid.
        return advanceIfValid(ConnectingProgress(data = connectData))
    }
}
