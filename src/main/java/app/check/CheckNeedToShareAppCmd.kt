/*
 * Maps the session flow source's Boolean stream into share-app state messages, one
 * ShareAppStateReceivedMsg per value. handle casts the binding result to the paywall component,
 * and ShareAppCollector wraps each Boolean as it passes through ShareAppStateFlow.
 */
package app.check

import app.events5.BindingResult
import app.events5.MessageHandler
import app.messages4.ShareAppStateReceivedMsg
import app.check.PaywallComponent as SubscriptionFlowFactory
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

data object CheckNeedToShareAppCmd : MessageHandler<BindingResult, Any> {

    override fun handle(msg: BindingResult): Any {
        return flowFrom(msg as SubscriptionFlowFactory)
    }

    fun flowFrom(f: SubscriptionFlowFactory): Flow<ShareAppStateReceivedMsg> =
        ShareAppStateFlow(f.sessionFlowSource.invoke())

    private class ShareAppStateFlow(
        private val state: Flow<Boolean>,
    ) : Flow<ShareAppStateReceivedMsg> {

        override suspend fun collect(collector: FlowCollector<ShareAppStateReceivedMsg>) {
            state.collect(ShareAppCollector(collector))
        }
    }

    private class ShareAppCollector(
        private val collector: FlowCollector<ShareAppStateReceivedMsg>,
    ) : FlowCollector<Boolean> {

        override suspend fun emit(value: Boolean) {
            collector.emit(ShareAppStateReceivedMsg(value))
        }
    }
}
