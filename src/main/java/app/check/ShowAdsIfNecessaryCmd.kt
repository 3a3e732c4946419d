/*
 * Forwards the session's ad-necessity Booleans as AdsNecessityMsg values, one message for each
 * emitted value and in the same order.
 */
package app.check

import app.events5.MessageHandler
import app.messages4.AdsNecessityMsg
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow

data object ShowAdsIfNecessaryCmd : MessageHandler<PaywallComponent, Flow<Msg>> {
    override fun handle(e: PaywallComponent): Flow<Msg> = flow {
        // sessionFlowSource is invoked inside the flow builder, so each collection asks for a new
        // source flow instead of reusing one created when handle ran.
        val adsFlow = AdsFlowWrapper(e.sessionFlowSource.invoke())
        emitAll(adsFlow)
    }

    private class AdsFlowWrapper(
        private val source: Flow<Boolean>
    ) : Flow<Msg> {
        override suspend fun collect(downstream: FlowCollector<Msg>) {
            val adsFlow = AdsFlowCollector(downstream)
            source.collect(adsFlow)
        }
    }

    private class AdsFlowCollector(
        private val downstream: FlowCollector<Msg>
    ) : FlowCollector<Boolean> {
        override suspend fun emit(value: Boolean) {
            // Both true and false are passed on, and nothing is filtered or deduplicated here.
            val msg = AdsNecessityMsg(value)
            downstream.emit(msg)
        }
    }
}
