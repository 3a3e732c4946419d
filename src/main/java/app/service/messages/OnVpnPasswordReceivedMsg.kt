/*
 * Starts the VPN tunnel once the password arrives. For a ConnectingProgress state it logs the
 * attempt and builds a V2rayConfig from the server, the selected port, the auth token and the
 * password. It then picks the connect command that matches the state's protocol. The state is
 * kept, and the update adds a Loading connection state, that connect command and a timeout
 * handler. Any other state passes through with no commands.
 */
package app.service.messages

import app.connect.params.HandleConnectionTimeoutCmd
import app.connect.params.UpdateConnectionStateCmd
import app.connect3.ConnectProtocol
import app.events5.MessageFunction
import app.events5.Msgs
import app.events5.Update
import app.logging2.NoOpSafeLogger
import app.logging2.SafeLogger
import app.router.ActionLogger
import app.router.BannerContent
import app.vpn.connection.ConnectState
import app.vpn.connection.ConnectingProgress
import app.vpn.connection.ConnectionData
import app.vpn.connection.ConnectionState2
import app.vpn.connection.ServerConfig
import app.vpn.connection.V2rayConfig
import app.vpn.connection.getServerIndex
import app.vpn.connection.getServerPing
import app.vpn.connection.getServerTypeName
import app.vpn.connection.requireServerType
import app.vpn.service.ConnectV2rayCmd
import ikev2.ConnectIkeV2Cmd
import logging.iLog
import navigation.NavigateCmd
import openvpn.ConnectOpenVpnCmd
import superprotocol.ConnectSuperCmd
import transport.OpenVpnTransport

data class OnVpnPasswordReceivedMsg(
    private val password: String
) : MessageFunction<ConnectState> {

    /**
     * The same V2rayConfig is built for every protocol. Only the command wrapping it differs.
     */
    private fun buildConnectParams(
        data: ConnectionData,
        port: Int,
        serverTypeName: String?
    ): V2rayConfig {
        data.iLog { "port = $port" }
        // The country code and country name fill ServerConfig, and the host, port, token, password
        // and type name follow in constructor order.
        val server = data.server
        return V2rayConfig(
            ServerConfig(
                code = server.country,
                name = server.countryName
            ),
            server.host,
            port,
            data.authToken,
            password,
            serverTypeName
        )
    }

    private fun logConnectStart(state: ConnectingProgress) {
        val protocol = state.requireServerType()
        // The value from getServerIndex is logged as the port and is also what buildConnectParams
        // receives as the port.
        val port = state.getServerIndex()
        // The value from getServerPing is logged as the timeout and is also passed to
        // HandleConnectionTimeoutCmd as timeoutMillis.
        val timeout = state.getServerPing()
        val hasConnectConfig = state.getServerTypeName() != null
        val serverSummary = state.data.server.toSummary()
        val message =
            "START VPN: Connecting with protocol = $protocol, port = $port, timeout = $timeout, hasConnectConfig = $hasConnectConfig, server = $serverSummary"
        iLog { message }
        val logger = SafeLogger.instance()
        (if (logger is NoOpSafeLogger) null else logger)?.log("OnVpnPasswordReceivedMsg", message, false)
    }

    private fun handlePasswordReceived(state: ConnectState): Update =
        if (state is ConnectingProgress) {
            logConnectStart(state)
            val connectParams = buildConnectParams(
                data = state.data,
                port = state.getServerIndex(),
                serverTypeName = state.getServerTypeName()
            )
            // The when has no else branch, so a new ConnectProtocol value will not compile until
            // it gets its own command here.
            val startCommand: BannerContent = when (state.requireServerType()) {
                ConnectProtocol.OPEN_VPN_TCP -> ConnectOpenVpnCmd(
                    protocol = OpenVpnTransport.TCP,
                    config = connectParams
                )

                ConnectProtocol.OPEN_VPN_UDP -> ConnectOpenVpnCmd(
                    protocol = OpenVpnTransport.UDP,
                    config = connectParams
                )

                ConnectProtocol.IKEV2 -> ConnectIkeV2Cmd(config = connectParams)
                ConnectProtocol.SUPER -> ConnectSuperCmd(config = connectParams)
                ConnectProtocol.V2RAY -> ConnectV2rayCmd(config = connectParams)
            }
            // The state object is returned as it is. Changing ports or services is left to the
            // failure handling that advances the indices.
            Msgs.create(
                state,
                listOf(
                    UpdateConnectionStateCmd(
                        ConnectionState2.Loading
                    ),

                    NavigateCmd(ActionLogger(startCommand)),
                    HandleConnectionTimeoutCmd(timeoutMillis = state.getServerPing())
                )
            )
        } else {
            // Without an attempt in progress there is nothing to connect, so the password is
            // dropped.
            Msgs.create(state)
        }

    override fun invoke(state: ConnectState): Update =
    handlePasswordReceived(state)
}
