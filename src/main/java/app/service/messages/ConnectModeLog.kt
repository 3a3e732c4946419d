package app.service.messages

import app.events5.BindingResult
import app.events5.MessageFunction
import app.events5.MessageHandler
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
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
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
         * which a failed attempt's record reads) and, once they are kept, started with the server's password
         * (CreateVpnPasswordCmd, then OnVpnPasswordReceivedMsg): the attempt's Connecting has ConnectionStateSync read
         * the parameters back and write them with the network, so an attempt started first would write back the ones
         * before it. In any other state nothing starts.
         */
        @JvmField
        val START_NEW: MessageFunction<ConnectState> = object : MessageFunction<ConnectState> {
            override fun invoke(state: ConnectState): Update {
                if (state !is ConnectingProgress) return create(state)
                Logger.current().takeIf { it.isLoggable(LogLevel.INFO) }?.let { logger ->
                    logger.log(LogLevel.INFO, logging.TagFormatter.Default.invoke(tagOf(this)), ConnectModeLog(state).invoke(logger.context))
                }
                val keep = UpdatePreConnectionParamsCmd(state, ConnectionStateFormatter.requireServerType(state))
                val start = CreateVpnPasswordCmd(state.data.server.password)
                return create(state, listOf(MessageHandler<BindingResult, Any> { scope ->
                    flow { keep.handle(scope).collect(); emitAll(start.handle(scope)) }
                }))
            }

            override fun toString(): String = "OnStartNewConnectionMsg"
        }
    }
}
