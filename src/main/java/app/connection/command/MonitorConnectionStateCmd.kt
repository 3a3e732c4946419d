package app.connection.command

import app.callbacks.StateProvider
import app.events5.Action2
import app.events5.MessageFunction
import app.events5.StateFactory
import app.messages.OnConnectionStateUpdatedMsg
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

data object MonitorConnectionStateCmd : Command {

    class ConnectionStateHandler(
        private val provider: StateProvider,
    ) : StateFactory {

        /**
         * One OnConnectionStateUpdatedMsg per emitted state, in emission order.
         */
        fun stateFlow(
            cmd: MonitorConnectionStateCmd
        ): Flow<MessageFunction> =
            provider.state
                .map { OnConnectionStateUpdatedMsg(it) }


        /**
         * Passing any other Action2 throws ClassCastException.
         */
        override fun createState(action: Action2): Flow<MessageFunction> =
            stateFlow(action as MonitorConnectionStateCmd)
    }
}
