/*
 * Applies a connect mode: createState casts the action and returns a flow built by
 * fromSuspendBlock that runs the handler's Operation with the command's connect mode once the flow
 * is collected.
 */
package app.connection.command

import app.velvevio.fromSuspendBlock
import app.connect.Operation
import app.events5.Action
import app.events5.Msg
import app.events5.StateFactory
import app.model2.ConnectMode
import kotlinx.coroutines.flow.Flow

data class UpdateCurrentConnectModeCmd(val connectMode: ConnectMode) : Command {
    class UpdateCurrentConnectModeCmdHandler(val repository: Operation) :
        StateFactory<Action> {
        fun handle(action: UpdateCurrentConnectModeCmd): Flow<Msg> = fromSuspendBlock {
            repository.run(action.connectMode)
        }

        override fun createState(action: Action): Flow<Msg> = handle(action as UpdateCurrentConnectModeCmd)
    }
}
