/*
 * Turns each Boolean from the paywall component's session source into a banner visibility message
 * carrying that value. handle casts its context and passes it on, BannerFlow hands collection to
 * the source, and BannerEmitter wraps every value, so order and timing follow the source.
 */
package app.check

import app.events5.BindingResult
import app.events5.MessageHandler
import app.messages4.SubscriptionBannerMsg as BannerVisibilityMsg
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow

data object ShowSubscriptionBannerCmd : MessageHandler<BindingResult, Any> {
    override fun handle(handleContext: BindingResult): Flow<*> {
        // A context of any other type fails here with ClassCastException.
        val d = handleContext as PaywallComponent
        return subscriptionBannerFlow(d)
    }

    /**
     * The source is requested inside the builder, so it is obtained again on each collection
     * rather than when this method runs.
     */
    fun subscriptionBannerFlow(d: PaywallComponent): Flow<BannerVisibilityMsg> = flow {
        emitAll(
            BannerFlow(d.sessionFlowSource())
        )
    }

    class BannerFlow(
        private val flow: Flow<Boolean>
    ) : Flow<BannerVisibilityMsg> {
        override suspend fun collect(collector: FlowCollector<BannerVisibilityMsg>) {
            flow.collect(BannerEmitter(collector))
        }
    }

    class BannerEmitter(
        private val collector: FlowCollector<BannerVisibilityMsg>
    ) : FlowCollector<Boolean> {
        override suspend fun emit(value: Boolean) {
            collector.emit(BannerVisibilityMsg(value))
        }
    }
}
