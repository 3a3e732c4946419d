/*
 * Turns a tap on the connect button into the next view state and its commands, choosing the
 * reaction from the current connection state and the running operation step. invoke delegates to
 * update, which dispatches on connectionState to one private handler per case. Each handler builds
 * a copied ConnectViewState and wraps it with Msgs together with any commands. The navigate field
 * carries a one-time ActionLogger request for the service, while analytics and permission work go
 * out as commands. The object itself holds no state.
 */
package app.messages

import analytics3.AnalyticsEvents
import app.connection.command.AcceptWithDelayCmd
import app.connection.command.AskNotificationPermissionCmd
import app.connection.command.LogAnalyticsEventCmd
import app.connection.command.ResetPreConnectionParamsCmd
import app.events5.EventFactory
import app.events5.MessageFunction
import app.events5.Msgs
import app.events5.Update
import app.logging2.NoOpLogger
import app.logging2.SafeLogger
import app.router.ActionLogger
import app.service.command.ServiceCommand
import app.state8.ConnectViewState
import app.state8.Step
import app.vpn.connection.ConnectionState2 as ConnectionState
import kotlin.time.Duration.Companion.seconds

data object OnConnectButtonClickedMsg : MessageFunction<ConnectViewState> {

    override fun invoke(state: ConnectViewState): Update = state.update()

    fun ConnectViewState.update(): Update =
        when (connectionState) {
            is ConnectionState.Disabled, ConnectionState.Blocked -> {
                // Disabled and Blocked share this path, so a tap while blocked is treated like a
                // tap while disabled.
                handleDisabledState()
            }

            ConnectionState.Loading -> {
                // Loading marks the operation as interrupted and asks the service to stop the
                // connection through navigate, without sending any commands.
                resetState()
            }

            ConnectionState.Connecting -> {
                // Connecting marks the operation as interrupted at once and schedules
                // OnStopServiceMsg 0.5 seconds (500 ms) later through AcceptWithDelayCmd.
                stopConnecting()
            }

            is ConnectionState.Connected -> {
                // Connected hands the disconnection to OnVpnDisconnectionRequiredMsg.
                handleConnectedState()
            }

            // DO nothing while disconnecting
            ConnectionState.Disconnecting -> {
                Msgs.create(state = this)
            }
        }

    /**
     * The three pre-connection stages count as a start already under way. Any other operation,
     * such as idle or an Outcome, begins a new start at ConditionCheckStage and sends the connect
     * analytics event, the notification permission request and a reset of the pre-connection
     * parameters.
     */
    private fun ConnectViewState.handleDisabledState(): Update =
        when (operation) {
            is Step.Stage.ConditionCheckStage,
            is Step.Stage.PreparationStage,
            is Step.Stage.DataCollectionStage,
            -> {
                // This branch queues the same StartService request as a new start. It differs by
                // dropping the operation back to idle and by logging the stop_loading analytics
                // label.
                val state =
                    withIdleOperation()
                        .withOperationHandler(
                            pendingOperationHandler = ActionLogger(ServiceCommand.StartService.INSTANCE)
                        )
                // The log call only runs when the shared logger is not a NoOpLogger, because
                // takeUnless yields null and the safe call skips it.
                SafeLogger.instance.takeUnless { it is NoOpLogger }
                    ?.log("", "CONNECT button CLICKED before successful connection", false)
                Msgs.createWith(
                    state = state,
                    LogAnalyticsEventCmd(AnalyticsEvents.buttonClick("stop_loading"))
                )
            }

            else -> Msgs.createWithAll(
                state = copy(operation = Step.Stage.ConditionCheckStage.INSTANCE)
                    .withOperationHandler(
                        pendingOperationHandler = ActionLogger(ServiceCommand.StartService.INSTANCE)
                    ),
                listOf(
                    LogAnalyticsEventCmd(AnalyticsEvents.buttonClick("connect")),
                    AskNotificationPermissionCmd,
                    ResetPreConnectionParamsCmd,
                ),
            )
        }

    private fun ConnectViewState.resetState(): Update =
        Msgs.create(
            this.copy(
                operation = Step.Outcome.InterruptionOutcome.INSTANCE,
                navigate = EventFactory.create(ActionLogger(ServiceCommand.StopConnection.INSTANCE)),
            )
        )

    private fun ConnectViewState.stopConnecting(): Update =
        Msgs.createWithAll(
            copy(operation = Step.Outcome.InterruptionOutcome.INSTANCE),
            listOf(
                LogAnalyticsEventCmd(AnalyticsEvents.buttonClick("stop_connecting")),
                AcceptWithDelayCmd(0.5.seconds, OnStopServiceMsg.INSTANCE),
            ),
        )

    /**
     * The current operation is passed as expectedOperation, so the inner Msg's check is made
     * against the step the state already holds. The disconnect analytics command is then combined
     * with that Msg's Update through Msgs.append2L.
     */
    private fun ConnectViewState.handleConnectedState(): Update =
        Msgs.append2L(
            OnVpnDisconnectionRequiredMsg(
                expectedOperation = operation,
                nextOperation = Step.Outcome.ActionOutcome.INSTANCE,
            ).invoke(this.copy(operation = operation))
                .logAndReturn { "Performing VPN DISCONNECTION" },
            LogAnalyticsEventCmd(AnalyticsEvents.buttonClick("disconnect")),
        )

    // Logs the message under this Msg's tag and hands the receiver back unchanged
    private fun <T> T.logAndReturn(message: () -> String): T {
        // The message lambda is only evaluated when a real logger is present.
        SafeLogger.instance.takeUnless { it is NoOpLogger }
            ?.log("OnConnectButtonClickedMsg", message(), false)
        return this
    }
}
