/*
 * Reports the no-network-on-connect state: createState casts the action and returns a flow that,
 * when collected, passes ConnectivityState.NoNetworkOnConnect to the controller and completes
 * without emitting any message.
 */
package app.connection.command

import app.bridge.ValueTransform
import app.events5.Action
import app.events5.Msg
import app.events5.StateFactory
import connectivity.ConnectivityState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

data object ShowNoNetworkTopSnackbarOnConnectClickedCmd : Command {
    class ShowNoNetworkTopSnackbarOnConnectClickedCmdHandler(
        private val controller: ValueTransform,
    ) : StateFactory<Action> {

        fun handle(cmd: ShowNoNetworkTopSnackbarOnConnectClickedCmd): Flow<Msg> = flow {
            controller.apply(ConnectivityState.NoNetworkOnConnect)
        }

        override fun createState(action: Action) = handle(action as ShowNoNetworkTopSnackbarOnConnectClickedCmd)
    }
}
