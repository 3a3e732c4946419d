/*
 * Answers a CombinedStateCmd action with a one-shot flow that reads the current value of both
 * StatusSource flows and emits them together as one CombinedStateMsg; createState casts the
 * Action2 and hands it to buildFlow.
 */
package app.command5

import app.events5.Action2
import app.events5.StateFactory
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import messages.CombinedStateMsg
import status.StatusSource

object CombinedStateCmd: StateHolder {
    class CombinedStateHandler(private val statusSource: StatusSource) : StateFactory<Action2> {

        fun buildFlow(cmd: CombinedStateCmd): Flow<CombinedStateMsg> {
            val firstFlow = statusSource.first()
            val secondFlow = statusSource.second()
            return flow {
                // Values are awaited in order, first then second, so if either source never emits,
                // the flow suspends without emitting a message.
                val firstValue = firstFlow.first()
                val secondValue = secondFlow.first()
                emit(
                    CombinedStateMsg(
                        firstStatus = firstValue,
                        secondStatus = secondValue
                    )
                )
            }
        }

        override fun createState(action: Action2): Flow<CombinedStateMsg> {
            return buildFlow(action as CombinedStateCmd)
        }
    }
}
