/*
 * Moves on to the next connection attempt after one fails. It tries the next port of the current
 * service, then the first port of the next service once the ports run out, and starts a new
 * connection. When every service in the connect mode has been tried, it switches to the
 * disconnected state and emits commands that log the failed server, stop the connection and
 * publish a Disabled state with the failure reason. States other than ConnectingProgress pass
 * through unchanged, with no commands.
 */
package app.service.messages

import app.connect.params.LogFailedConnectionCmd
import app.connect.params.StartNewConnectionCmd
import app.connect.params.UpdateConnectionStateCmd
import app.events5.MessageFunction
import app.events5.Msgs
import app.events5.Update
import app.router.ActionLogger
import app.service.command.ServiceCommand
import app.vpn.connection.ConnectState
import app.vpn.connection.ConnectingProgress
import app.vpn.connection.ConnectionState2
import app.vpn.connection.DisconnectedState
import app.vpn.connection.ConnectionStateFormatter
import logging.iLog
import navigation.NavigateCmd

object AutoConnectFailureHandler : MessageFunction<ConnectState> {


    // ---------- Index advancement ----------

    private fun advanceConnectIndex(state: ConnectingProgress): ConnectingProgress =
        state.copy(
            connectIndex = state.connectIndex + 1,
            portIndex = 0,
            numberOfRetries = state.numberOfRetries + 1
        )

    /**
     * Stays on the same service and only moves to its next port, so connectIndex is not changed
     * here.
     */
    private fun advanceConfigIndex(state: ConnectingProgress): ConnectingProgress =
        state.copy(
            portIndex = state.portIndex + 1,
            numberOfRetries = state.numberOfRetries + 1
        )

    /**
     * Example: a service with 3 ports moves portIndex 0→1→2, then connectIndex+1 with portIndex 0.
     * numberOfRetries grows on every step, so it counts attempts across all services.
     */
    private fun nextAttempt(state: ConnectingProgress): ConnectingProgress {
        // Indexing relies on connectIndex being inside the service list. invoke keeps this true:
        // an advanced index that reaches the list size ends the sequence and is never stored in a
        // ConnectingProgress.
        val currentService = state.data.connectMode.services[state.connectIndex]
        // A service with no config or null ports counts as zero ports, so it always moves on to
        // the next service. Example: with 3 ports and portIndex 1, 2 < 3 gives port 2; with
        // portIndex 2, 3 < 3 is false, so the next service starts.
        val hasMoreConfigs = (state.portIndex + 1) <
                (state.data.protocolConfigs.getValue(currentService)?.ports?.size ?: 0)

        return if (hasMoreConfigs) advanceConfigIndex(state) else advanceConnectIndex(state)
    }

    // ---------- Top-level ----------

    override fun invoke(state: ConnectState): Update {
        if (state !is ConnectingProgress) return Msgs.create(state)
        val connectFailed = state
        val updatedState = nextAttempt(connectFailed)

        // Example: with 2 services, failing on the last port of service 1 gives connectIndex 2.
        // Since 2 is not less than 2, the attempts end.
        return if (updatedState.connectIndex < updatedState.data.connectMode.services.size)
            Msgs.createWith(updatedState, StartNewConnectionCmd.INSTANCE)
        else {
            iLog {
                "ConnectionFailedEvent autoConnectIndex = ${updatedState.connectIndex}"
            }
            // The protocol and numberOfRetries reported here come from connectFailed, the state before
            // advancing.
            Msgs.create(
                DisconnectedState.INSTANCE,
                listOf(
                    LogFailedConnectionCmd(updatedState.data.server),
                    NavigateCmd(ActionLogger(ServiceCommand.StopConnection.INSTANCE)),
                    UpdateConnectionStateCmd(
                        ConnectionState2.Disabled(
                            reason = ConnectionState2.Disabled.DisabledReason.Failure,
                            connectProtocol = ConnectionStateFormatter.requireServerType(connectFailed),
                            numberOfRetries = connectFailed.numberOfRetries
                        )
                    )
                )
            )
        }
    }
}
