/*
 * Handles a request to switch the connect mode. Nothing happens unless the operation is idle and
 * the requested mode differs from the current one. While connected, the switch needs a reconnect,
 * so the state enters ChangeConnectModeStep and navigates to the reconnect confirmation. Otherwise
 * the mode is updated directly by a command.
 */
package app.messages

import app.connection.command.UpdateCurrentConnectModeCmd
import app.events5.MessageFunction
import app.events5.Msgs
import app.events5.Update
import app.logging2.NoOpLogger
import app.logging2.SafeLogger
import app.model2.ConnectMode
import app.navigation2.ReconnectConfirmation
import app.router.ActionLogger
import app.state8.ChangeConnectModeStep
import app.state8.ConnectViewState
import app.state8.isIdle
import app.vpn.connection.ConnectionState2 as ConnectionState

data class OnCurrentConnectModeUpdateRequestedMsg(
    val connectMode: ConnectMode,
) : MessageFunction<ConnectViewState> {

    override fun invoke(state: ConnectViewState): Update = state.update()

    fun ConnectViewState.update(): Update =
        if (isIdle() && connectModeState.currentMode != connectMode) {
            // The ChangeConnectModeStep set here is what OnConnectModeStateUpdatedMsg later checks
            // before it sends a reconnection command.
            if (connectionState is ConnectionState.Connected) {
                Msgs.create(
                    state =
                        copy(operation = ChangeConnectModeStep(connectMode))
                            .logAndReturn { "Picking new CONNECT MODE, asking to RECONNECT..." }
                            .withOperationHandler(
                                pendingOperationHandler = ActionLogger(ReconnectConfirmation)
                            )
                )
            } else {
                // When not connected, no operation is started, the state stays unchanged and
                // UpdateCurrentConnectModeCmd applies the mode.
                Msgs.createWith(
                    state = this,
                    command = UpdateCurrentConnectModeCmd(connectMode),
                )
            }
        } else Msgs.create(state = this)

    // Logs the message under this Msg's tag and hands the receiver back unchanged
    private fun <T> T.logAndReturn(message: () -> String): T {
        // The message lambda is only evaluated when the shared logger is not a NoOpLogger.
        SafeLogger.instance.takeUnless { it is NoOpLogger }
            ?.log("OnCurrentConnectModeUpdateRequestedMsg", message(), false)
        return this
    }
}
