/*
 * Defines the disconnection command and its handler, which emits one OnVpnDisconnectedMsg built
 * from the first value of the injected DeeplinkSource.
 */
package app.connection.command

import app.events5.Action2
import app.events5.StateFactory
import app.events5.Msg
import app.messages.OnVpnDisconnectedMsg
import app.subscription3.DeeplinkSource
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlin.time.Duration

data class HandleVpnDisconnectionCmd(
    val connectionDuration: Duration
) : Command {

    class HandleVpnDisconnectionCmdHandler(private val stateSource: DeeplinkSource) : StateFactory<Action2> {
        override fun createState(action: Action2): Flow<Msg> = flow {
            // first() suspends until the source emits and then cancels it, so exactly one message
            // follows.
            val adaptContract = stateSource().first()
            emit(OnVpnDisconnectedMsg(adaptContract))
        }
    }
}
