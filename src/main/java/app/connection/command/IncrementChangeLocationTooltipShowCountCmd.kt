/*
 * Singleton command whose handler runs the injected tooltip Callback and emits no message.
 */
package app.connection.command

import app.actions2.Callback
import app.events5.Action2
import app.events5.StateFactory
import app.events5.Msg
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

data object IncrementChangeLocationTooltipShowCountCmd : Command {

    class IncrementChangeLocationTooltipShowCountCmdHandler(
        private val tooltipPreferences: Callback
    ) : StateFactory<Action2> {
        /**
         * flow {} is cold, so the callback runs on each collection and not when createState is
         * called.
         */
        override fun createState(action: Action2): Flow<Msg> = flow {
            tooltipPreferences()
        }
    }
}
