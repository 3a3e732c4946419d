package app.connection.command

import app.events5.Action
import app.events5.MessageFunction
import app.events5.StateFactory
import kotlin.time.Duration
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

data class AcceptWithDelayCmd(val delay: Duration, val msg: MessageFunction) : Command {
    object AcceptWithDelayCmdHandler : StateFactory {
        /**
         * Emits msg once after the delay; a zero or negative delay emits at once, and cancellation
         * during the wait drops msg.
         */
        fun handle(cmd: AcceptWithDelayCmd): Flow<MessageFunction> = flow {
            delay(cmd.delay)
            emit(cmd.msg)
        }

        override fun createState(action: Action): Flow<MessageFunction> = handle(action as AcceptWithDelayCmd)
    }
}
