/*
 * Answers a PairStateCmd with one MpfTogglesUpdatedMsg built from the first value of each of the
 * two flows from StatusSource, then completes; createState casts the action and hands it to
 * handle.
 */
package app.commands2

import app.events5.Action
import app.events5.Msgs.msgName
import app.events5.Msg
import app.events5.StateFactory
import app.messages2.MpfTogglesUpdatedMsg
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import status.StatusSource

object PairStateCmd : AppCommand {
    override fun toString(): String = msgName(this)

    class PairStateHandler(private val sources: StatusSource) : StateFactory<Action> {

        fun handle(cmd: PairStateCmd): Flow<Any?> {
            val firstFlow = sources.first()
            val secondFlow = sources.second()

            return flow {
                // Waits for the first flow before it reads the second, so the message is sent only
                // after both have produced a value.
                val first = firstFlow.first()
                val second = secondFlow.first()

                emit(MpfTogglesUpdatedMsg(first, second))
            }
        }

        @Suppress("UNCHECKED_CAST")
        override fun createState(action: Action): Flow<Msg> {
            return handle(action as PairStateCmd) as Flow<Msg>
        }
    }

}
