package app.connect.params

import analytics3.createEvent
import app.events5.MessageHandler
import app.events5.Msg
import app.events5.EmptyMsg
import app.logging2.NoOpLogger
import app.logging2.SafeLogger
import app.service.command.ServiceCommand
import app.vpn.connection.ConnectionState2 as ConnectionState
import app.vpn.reconnect2.ReconnectReasonKt.connectedEventName
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach

data object LogBackgroundStartReasonCmd : MessageHandler<ConnectionCommandScope, Flow<Msg>> {

    /**
     * distinctUntilChanged keeps a repeated identical state from reporting twice; each state still
     * maps to one empty message (EmptyMsg).
     */
    @Suppress("UNCHECKED_CAST")
    override fun handle(environment: ConnectionCommandScope): Flow<Msg> = (environment
        .dispatcher
        .state as Flow<ConnectionState>)
        .distinctUntilChanged()
        .onEach { state ->
            handleStartReason(environment, state)
        }
        .map { EmptyMsg.instance }

    // Reports connections that were started in the background for a reason other than a manual user request.
    private suspend fun handleStartReason(environment: ConnectionCommandScope, state: ConnectionState) {
        // Reads the start reason once per state; null when the reason is USER_MANUAL or the state
        // is not Connected.
        @Suppress("UNCHECKED_CAST")
        val connectionTrigger = (environment.sessionStore.state as Flow<ServiceCommand.StartConnection.ConnectionStartReason>).first()
            .takeUnless {
                it == ServiceCommand.StartConnection.ConnectionStartReason.USER_MANUAL ||
                    state !is ConnectionState.Connected
            }
        if (connectionTrigger != null) {
            environment.log { "CONNECTION was requested from BACKGROUND with REASON = ${connectionTrigger.name}" }

            // Reasons with no connected event name are only logged, with no event sent.
            val eventName = connectedEventName(connectionTrigger)
                ?: return
            environment.analyticsSource.send(eventName.createEvent())
            environment.retryPolicy.invoke(eventName)
        }
    }

    /**
     * Returns the receiver unchanged; the message lambda runs only when the current logger is not
     * a NoOpLogger.
     */
    private fun <T> T.log(message: () -> String) = apply {
        SafeLogger.current()
            .takeIf { it !is NoOpLogger }
            ?.log("LogBackgroundStartReasonCmd", message(), false)
    }
}
