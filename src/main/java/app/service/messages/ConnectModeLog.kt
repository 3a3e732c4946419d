package app.service.messages

import app.vpn.connection.ConnectState
import app.vpn.connection.ConnectingProgress
import app.vpn.connection.ConnectionStateFormatter
import logging.LogContext
import logging.LogMessage

internal class ConnectModeLog(private val state: ConnectState) : (LogContext) -> LogMessage {
    override fun invoke(p1: LogContext): LogMessage {
        // The cast requires a ConnectingProgress state; any other ConnectState throws
        // ClassCastException when the message is built.
        val connectMode = (state as ConnectingProgress).data.connectMode
        val currentConnectProtocol = ConnectionStateFormatter.requireServerType(state)
        return LogMessage.LogEventMessage("connectMode = $connectMode, currentConnectProtocol = $currentConnectProtocol")
    }
}
