/*
 * Relays connection state from a StateProvider, wrapping each emitted value in an
 * OnConnectionStateUpdatedMsg when ConnectionStateHandler is asked for the state of
 * MonitorConnectionStateCmd.
 */
package app.connection.command

import app.callbacks.StateProvider
import app.events5.Action2
import app.events5.MessageFunction
import app.events5.StateFactory
import app.events5.Msg
import app.messages.OnConnectionStateUpdatedMsg
import app.vpn.connection.ConnectionState2
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

data object MonitorConnectionStateCmd : Command {

    class ConnectionStateHandler(
        private val provider: StateProvider,
    ) : StateFactory<Action2> {

        /**
         * Each value is cast to ConnectionState2. A value of another type throws
         * ClassCastException when the flow is collected, not when it is built.
         */
        fun stateFlow(
            cmd: MonitorConnectionStateCmd
        ): Flow<Msg> =
            provider.state
                .map { OnConnectionStateUpdatedMsg(it as ConnectionState2) }


        override fun createState(action: Action2): Flow<Msg> =
            stateFlow(action as MonitorConnectionStateCmd)
    }
}
