/*
 * Stores an incoming connect-mode state in the view state. When a mode change is in progress and
 * the new mode differs from the stored one, it also asks for a reconnection with the new mode.
 */
package app.messages

import app.connect3.ConnectModeState
import app.connection.command.ReconnectionOnConnectModeStateUpdatedCmd
import app.events5.MessageFunction
import app.events5.Msgs
import app.events5.Update
import app.model2.ConnectMode
import app.state8.ChangeConnectModeStep
import app.state8.ConnectViewState

data class OnConnectModeStateUpdatedMsg(
    val connectModeState: ConnectModeState,
) : MessageFunction<ConnectViewState> {

    override fun invoke(state: ConnectViewState): Update = state.update()

    fun ConnectViewState.update(): Update =
        if (isConnectModeChanged(this@OnConnectModeStateUpdatedMsg.connectModeState.currentMode)) {
            Msgs.createWith(
                state = this.withConnectModeState(this@OnConnectModeStateUpdatedMsg.connectModeState),
                command = ReconnectionOnConnectModeStateUpdatedCmd(this@OnConnectModeStateUpdatedMsg.connectModeState.currentMode),
            )
        } else {
            Msgs.create(this.withConnectModeState(this@OnConnectModeStateUpdatedMsg.connectModeState))
        }
    
    /**
     * Here connectModeState is the view state's own field and the parameter is the incoming mode.
     * Both conditions must hold, so a mode difference outside ChangeConnectModeStep only updates
     * the state.
     */
    private fun ConnectViewState.isConnectModeChanged(connectMode: ConnectMode): Boolean =
        operation is ChangeConnectModeStep &&
                connectModeState.currentMode != connectMode
    
    private fun ConnectViewState.withConnectModeState(connectModeState: ConnectModeState) =
        copy(connectModeState = connectModeState)
}
