/*
 * Asks the interceptor whether the change-location tooltip should be shown and emits the answer as
 * a single OnNeedToShowChangeLocationTooltipMsg.
 */
package app.connection.command

import app.actions2.Interceptor
import app.events5.Action2
import app.events5.StateFactory
import app.messages.OnNeedToShowChangeLocationTooltipMsg
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

data object CheckNeedToShowChangeLocationTooltipCmd : Command {
    class CheckNeedToShowChangeLocationTooltipHandler(
        private val checker: Interceptor
    ) : StateFactory<Action2> {
        override fun createState(action: Action2): Flow<VpnMessage> {
            return buildFlow(action as CheckNeedToShowChangeLocationTooltipCmd)
        }

        fun buildFlow(cmd: CheckNeedToShowChangeLocationTooltipCmd): Flow<VpnMessage> {
            return flow {
                // The checker runs lazily on each collection, not when buildFlow is called.
                val value = checker()
                // A result that is not a Boolean throws ClassCastException while collecting.
                emit(OnNeedToShowChangeLocationTooltipMsg(value as Boolean))
            }
        }
    }
}
