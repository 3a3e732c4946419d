/*
 * Answers a connect-mode change with a single OnVpnDisconnectionRequiredMsg, and the handler keeps
 * no state. The message carries the new mode, wrapped in a ChangeConnectModeStep, as the expected
 * operation. Its next operation is the shared ActionDecision instance.
 */
package app.connection.command

import app.events5.Msg
import app.events5.StateFactory
import app.messages.OnVpnDisconnectionRequiredMsg
import app.model2.ConnectMode
import app.state8.ChangeConnectModeStep
import app.state8.Step
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

data class ReconnectionOnConnectModeStateUpdatedCmd(val newConnectMode: ConnectMode) : Command {
    class ReconnectionOnConnectModeStateUpdatedHandler : StateFactory<ReconnectionOnConnectModeStateUpdatedCmd> {
        override fun createState(action: ReconnectionOnConnectModeStateUpdatedCmd): Flow<Msg> = action.handle()

        fun ReconnectionOnConnectModeStateUpdatedCmd.handle(): Flow<Msg> {
            // The flow is cold, so a fresh message is built on each collection, and nothing
            // happens until the caller collects it.
            return flow {
                emit(
                    OnVpnDisconnectionRequiredMsg(
                        expectedOperation = ChangeConnectModeStep(newConnectMode),
                        nextOperation = Step.Decision.ActionDecision.INSTANCE,
                    ),
                )
            }
        }
    }
}
