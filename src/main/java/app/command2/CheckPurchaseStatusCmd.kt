/*
 * Builds a one-message flow for the purchase-status command. It emits the consent source's
 * canRequestAds result, wrapped in a feature-state message.
 */
package app.command2

import app.connection6.ConsentFlow
import app.events5.Action2
import app.events5.Msg
import app.events5.StateFactory
import app.message.WifiProtectionFeatureStateMsg
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

object CheckPurchaseStatusCmd : ActionContract {
    class CheckPurchaseStatusHandler(
        private val source: ConsentFlow
    ) : StateFactory<Action2> {

        override fun createState(action: Action2): Flow<Msg> {
            val actual = action as CheckPurchaseStatusCmd
            return createFlow(actual)
        }

        fun createFlow(command: CheckPurchaseStatusCmd): Flow<Msg> {
            return flow {
                // The flow builder is cold, so this value is read on each collection, not when
                // createFlow is called.
                val hasPurchased = source.canRequestAds() as Boolean
                emit(WifiProtectionFeatureStateMsg(hasPurchased))
            }
        }
    }
}
