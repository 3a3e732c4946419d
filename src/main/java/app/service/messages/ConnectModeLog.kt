package app.service.messages

import app.events5.MessageFunction
import app.events5.Update
import app.events5.create
import app.vpn.connection.ConnectState
import app.vpn.connection.ConnectingProgress
import app.vpn.connection.ConnectionStateFormatter
import logging.LogContext
import logging.LogMessage
import logging.Logger
import logging.LogLevel
import logging.tagOf
import app.connect.params.CreateVpnPasswordCmd
import app.connect.params.UpdatePreConnectionParamsCmd

internal class ConnectModeLog(private val state: ConnectState) : (LogContext) -> LogMessage {
    override fun invoke(p1: LogContext): LogMessage {
        // The cast requires a ConnectingProgress state; any other ConnectState throws
        // ClassCastException when the message is built.
        val connectMode = (state as ConnectingProgress).data.connectMode
        val currentConnectProtocol = ConnectionStateFormatter.requireServerType(state)
        return LogMessage.LogEventMessage("connectMode = $connectMode, currentConnectProtocol = $currentConnectProtocol")
    }

    companion object {
        /**
         * The message of StartNewConnectionCmd: while connecting, the attempt of the state (its protocol and port,
         * connectIndex and portIndex) is logged, kept as the last pre-connection parameters (UpdatePreConnectionParamsCmd,
         * which a failed attempt's record reads) and started with the server's password (CreateVpnPasswordCmd, then
         * OnVpnPasswordReceivedMsg); in any other state nothing starts.
         */
        @JvmField
        val START_NEW: MessageFunction<ConnectState> = object : MessageFunction<ConnectState> {
            override fun invoke(state: ConnectState): Update {
                if (state !is ConnectingProgress) return create(state)
                Logger.current().takeIf { it.isLoggable(LogLevel.INFO) }?.let { logger ->
                    logger.log(LogLevel.INFO, logging.TagFormatter.Default.invoke(tagOf(this)), ConnectModeLog(state).invoke(logger.context))
                }
                return create(state, listOf(
                    UpdatePreConnectionParamsCmd(state, ConnectionStateFormatter.requireServerType(state)),
                    CreateVpnPasswordCmd(state.data.server.password),
                ))
            }

            override fun toString(): String = "OnStartNewConnectionMsg"
        }
    }
}
