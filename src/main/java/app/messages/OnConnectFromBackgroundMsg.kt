/*
 * Handles a connect request that arrives from outside the screen. Only a Disabled connection
 * reacts, and every other connection state returns the state unchanged. The Disabled path mirrors
 * the button handler without analytics commands. A start already in a pre-connection stage is
 * reset to idle, and any other operation starts a fresh sequence at ConditionCheckStage.
 */
package app.messages

import app.events5.MessageFunction
import app.events5.Msgs
import app.events5.Update
import app.logging2.NoOpLogger
import app.logging2.SafeLogger
import app.router.ActionLogger
import app.service.command.ServiceCommand
import app.state8.ConnectViewState
import app.state8.Step
import app.connection.command.AskNotificationPermissionCmd
import app.connection.command.ResetPreConnectionParamsCmd
import app.vpn.connection.ConnectionState2 as ConnectionState

data object OnConnectFromBackgroundMsg : MessageFunction<ConnectViewState> {

    override fun invoke(state: ConnectViewState): Update = state.update()

    /**
     * Unlike OnConnectButtonClickedMsg, Blocked falls in the ignored group here, so a blocked
     * connection is not started by this Msg.
     */
    fun ConnectViewState.update(): Update =
        when (connectionState) {

            is ConnectionState.Disabled -> connectFromBackground()

            is ConnectionState.Connected,
            ConnectionState.Loading,
            ConnectionState.Connecting,
            ConnectionState.Disconnecting, ConnectionState.Blocked,
            // DO nothing if already connected or in the middle of the process
            -> Msgs.create(state = this)

        }

    /**
     * In a pre-connection stage the operation goes back to idle and a StartService request is
     * queued through navigate, with no commands. Otherwise the state moves to ConditionCheckStage
     * and the permission and reset commands are sent.
     */
    private fun ConnectViewState.connectFromBackground(): Update =
        when (operation) {
            is Step.Stage.ConditionCheckStage,
            is Step.Stage.PreparationStage,
            is Step.Stage.DataCollectionStage,
            -> {
                val state =
                    withIdleOperation()
                        .withOperationHandler(
                            pendingOperationHandler = ActionLogger(ServiceCommand.StartService.INSTANCE)
                        )
                        .logAndReturn { "Requested CONNECTION STOP before successful connection" }
                Msgs.create(state = state)
            }

            else -> Msgs.createWithAll(
                state = copy(operation = Step.Stage.ConditionCheckStage.INSTANCE)
                    .withOperationHandler(
                        pendingOperationHandler = ActionLogger(ServiceCommand.StartService.INSTANCE)
                    ),
                listOf(
                    AskNotificationPermissionCmd,
                    ResetPreConnectionParamsCmd,
                ),
            )
        }

    // Logs the message under this Msg's tag and hands the receiver back unchanged
    private fun <T> T.logAndReturn(message: () -> String): T {
        // The message lambda is only evaluated when the shared logger is not a NoOpLogger.
        SafeLogger.instance.takeUnless { it is NoOpLogger }
            ?.log("OnConnectFromBackgroundMsg", message(), false)
        return this
    }
}
