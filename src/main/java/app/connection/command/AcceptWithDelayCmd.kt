/*
 * Emits a stored message after a pause: createState casts the action and returns a cold flow that
 * waits, then emits cmd.msg once.
 */
package app.connection.command

import app.events5.Action
import app.events5.StateFactory
import app.events5.Msg
import kotlin.time.Duration
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

data class AcceptWithDelayCmd(val delay: Duration, val msg: Msg) : Command {
    object AcceptWithDelayCmdHandler : StateFactory<Action> {
        fun handle(cmd: AcceptWithDelayCmd): Flow<Msg> = flow {
            // A zero or negative duration does not suspend, so the message follows at once.
            delay(cmd.delay)
            emit(cmd.msg)
        }

        override fun createState(action: Action): Flow<Msg> = handle(action as AcceptWithDelayCmd)
    }
}
