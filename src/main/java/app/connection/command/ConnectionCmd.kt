/*
 * Turns every ConnectModeState emitted by the source into an OnConnectModeStateUpdatedMsg when
 * ConnectionHandler is asked for the state of ConnectionCmd.
 */
package app.connection.command

import app.events5.Action2
import app.events5.MessageFunction
import app.events5.Msgs
import app.events5.StateFactory
import app.events5.Msg
import app.messages.OnConnectModeStateUpdatedMsg
import app.connect.VoidFunction
import app.connect3.ConnectModeState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

object ConnectionCmd : Command {

    override fun toString(): String = Msgs.msgName(this)

    class ConnectionHandler(
        private val source: VoidFunction
    ) : StateFactory<Action2> {

        // The cmd argument is not read. The result of source.invoke() is cast to a Flow of
        // ConnectModeState, and each value maps to exactly one message.
        fun connectionFlow(cmd: ConnectionCmd): Flow<Msg> =
            (source.invoke() as Flow<ConnectModeState>)
                .map { OnConnectModeStateUpdatedMsg(it) }


        // The action must be ConnectionCmd, because any other Action2 fails the cast with
        // ClassCastException.
        override fun createState(action: Action2): Flow<Msg> =
            connectionFlow(action as ConnectionCmd)

    }
}
