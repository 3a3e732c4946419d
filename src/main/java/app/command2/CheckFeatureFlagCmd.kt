/*
 * Turns one read of a flag source into a single feature-state message, reachable by a typed
 * execute call or through createState, which casts its action first.
 */
package app.command2

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import app.message.DorbeToFeatureStateMsg
import app.actions.ActionHandler as DorbeToFlagCmd
import app.events5.Action2
import app.events5.StateFactory
import app.events5.Msg

object CheckFeatureFlagCmd : ActionContract {
    class FeatureFlagHandler(
        private val flagSource: DorbeToFlagCmd
    ) : StateFactory<Action2> {

        fun execute(cmd: CheckFeatureFlagCmd): Flow<Msg> = flow {
            // The source runs only when the flow is collected, and a non-Boolean result throws at
            // that point.
            val isEnabled =
                flagSource.invoke() as Boolean
            emit(DorbeToFeatureStateMsg(isEnabled))
        }

        override fun createState(action: Action2): Flow<Msg> {
            return execute(action as CheckFeatureFlagCmd)
        }
    }
}
