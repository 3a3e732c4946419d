package app.command4

import app.ads.banner2.OnShowAdsRequestedMsg
import app.events5.Action2
import app.events5.StateFactory
import app.subscription3.DeeplinkSource
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow

/**
 * Event that reads a boolean flag and emits it as a message
 */
object FlagProvider : UiEvent {
    class FlagFlowFactory(private val subscriptionStore: DeeplinkSource) : StateFactory<Action2> {
        override fun createState(action: Action2): Flow<OnShowAdsRequestedMsg> {
            // Only valid when the action is FlagProvider itself; any other Action2 fails this
            // cast.
            return buildFlow(action as FlagProvider)
        }

        /**
         * Build flow that emits the first value of the source as a message
         *
         * @return flow
         */
        fun buildFlow(flagProvider: FlagProvider): Flow<OnShowAdsRequestedMsg> {
            return flow {
                // Takes only the first value and stops collecting, so the flow emits exactly one
                // message.
                val subscription = subscriptionStore().first()

                val showAds = subscription

                emit(OnShowAdsRequestedMsg(showAds))
            }
        }
    }
}
