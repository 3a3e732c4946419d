/*
 * Applies a connection state reported from outside and settles the running operation to match it.
 * update first copies newConnectionState into the state, then update2 branches on that new value.
 * Connected completes a start stage, Disabled resolves the operation by its reason and step, and
 * the transitional states leave everything else as is. The handlers test the stored operation, so
 * the order of the branches in handleDisabledState decides which outcome wins.
 */
package app.messages

import app.connection.command.CheckNetworkConnectedBeforeVpnConnectionCmd
import app.connection.command.HandleVpnDisconnectionCmd
import app.connection.command.IncrementPermissionSessionCountCmd
import app.core.singleton.ConnectionStartedReportScreen as SessionCountMarker
import app.core.singleton.SingletonMarker
import app.events5.MessageFunction
import app.events5.Msgs
import app.events5.Update
import app.logging2.NoOpLogger
import app.logging2.SafeLogger
import app.router.ActionLogger
import app.state8.ConnectViewState
import app.state8.Step
import app.vpn.connection.ConnectionState2 as ConnectionState

data class OnConnectionStateUpdatedMsg(
    val newConnectionState: ConnectionState,
) : MessageFunction<ConnectViewState> {

    override fun invoke(state: ConnectViewState): Update = state.update()

    /**
     * The copy happens before update2, so connectionState inside the handlers is always the new
     * value. The cast to Disabled in handleDisabledState relies on this.
     */
    fun ConnectViewState.update(): Update =
        withNewState().update2()

    private fun ConnectViewState.withNewState(): ConnectViewState =
        copy(connectionState = newConnectionState)

    private fun ConnectViewState.update2(): Update =
        when (connectionState) {

            is ConnectionState.Connected -> {
                handleConnectionOperation()
            }

            is ConnectionState.Disabled -> {
                handleDisabledState()
            }

            ConnectionState.Disconnecting,
            ConnectionState.Loading,
            ConnectionState.Connecting, ConnectionState.Blocked,
            -> {
                Msgs.create(state = this)
            }
        }

    /**
     * Reaching Connected while any Stage is running completes the start. The operation returns to
     * idle, navigate carries the session-count marker and the permission session count is
     * incremented. Connected with any other operation, such as a mode change, keeps the state as
     * it is.
     */
    private fun ConnectViewState.handleConnectionOperation(): Update =
        if (operation is Step.Stage) {
            Msgs.createWith(
                state = this.withIdleOperation()
                    .withOperationHandler(
                        pendingOperationHandler = ActionLogger(SessionCountMarker),
                    ),
                command = IncrementPermissionSessionCountCmd,
            )
        } else {
            Msgs.create(state = this)
        }

    /**
     * Branches are tried top to bottom. A Failure during a start clears to idle and navigates to
     * SingletonMarker.instance. A Failure with a non-Stage operation falls through to the later
     * checks.
     */
    private fun ConnectViewState.handleDisabledState(): Update =
        when {
            (connectionState as ConnectionState.Disabled).reason ==
                    ConnectionState.Disabled.DisabledReason.Failure && operation is Step.Stage ->
                Msgs.create(
                    state = this.withIdleOperation()
                        .logAndReturn { "Handling ConnectionState.Disabled state, reason was FAILURE and operation was Operation.Connection" }
                        .withOperationHandler(
                            pendingOperationHandler = ActionLogger(SingletonMarker.instance),
                        )
                )

            // The ActionDecision step restarts a start from ConditionCheckStage, and the network
            // check command is sent before the VPN connection is attempted.
            operation == Step.Decision.ActionDecision.INSTANCE ->
                Msgs.createWith(
                    state = this.copy(
                        operation = Step.Stage.ConditionCheckStage.INSTANCE,
                    ).logAndReturn { "Handling ConnectionState.Disabled state and operation was Operation.Reconnection.Action" },
                    command = CheckNetworkConnectedBeforeVpnConnectionCmd,
                )

            // This is checked before the general Outcome branch below, so an interruption ends at
            // idle without HandleVpnDisconnectionCmd.
            operation == Step.Outcome.InterruptionOutcome.INSTANCE ->
                Msgs.create(
                    state = this.withIdleOperation()
                        .logAndReturn { "Handling ConnectionState.Disabled state and operation was Operation.Disconnection.Interruption" }
                )

            // Every remaining Outcome clears to idle and passes the connection duration, read from
            // the smart-cast Disabled state, to HandleVpnDisconnectionCmd.
            operation is Step.Outcome ->
                Msgs.createWith(
                    state = this
                        .withIdleOperation()
                        .logAndReturn { "Handling ConnectionState.Disabled state and operation was Operation.Disconnection" },
                    command = HandleVpnDisconnectionCmd(connectionState.connectionDuration),
                )

            else -> {
                // Disabled with idle or any other step changes nothing beyond the new connection
                // state already copied in.
                Msgs.create(state = this)
            }
        }

    // Logs the message under this Msg's tag and hands the receiver back unchanged
    private fun <T> T.logAndReturn(message: () -> String): T {
        // The message lambda is only evaluated when a real logger is present.
        SafeLogger.instance.takeUnless { it is NoOpLogger }
            ?.log("OnConnectionStateUpdatedMsg", message(), false)
        return this
    }
}
