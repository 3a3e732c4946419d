/*
 * Turns the paywall component's connection-state stream into a stream of connection-state messages
 * for the message dispatcher. handle casts the binding result, flowFrom wraps paywallPrefs.state
 * in ConnectionStateFlow, and each collection of that flow collects the source through
 * ConnectionStateCollector, which wraps every ConnectionState2 in one message.
 */
package app.check

import app.events5.BindingResult
import app.events5.MessageHandler
import app.messages4.OnConnectionStateReceivedMsg as ConnectionStateReceivedMsg
import app.check.PaywallComponent as SubscriptionFlowFactory
import app.vpn.connection.ConnectionState2
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

data object CheckConnectionStateCmd : MessageHandler<BindingResult, Any> {

    override fun handle(msg: BindingResult): Any {
        // A msg that is not a PaywallComponent fails here with ClassCastException.
        return flowFrom(msg as SubscriptionFlowFactory)
    }

    fun flowFrom(f: SubscriptionFlowFactory): Flow<ConnectionStateReceivedMsg> =
        @Suppress("UNCHECKED_CAST")
        ConnectionStateFlow(f.paywallPrefs.state as Flow<ConnectionState2>)

    private class ConnectionStateFlow(
        private val state: Flow<ConnectionState2>,
    ) : Flow<ConnectionStateReceivedMsg> {

        override suspend fun collect(collector: FlowCollector<ConnectionStateReceivedMsg>) {
            state.collect(ConnectionStateCollector(collector))
        }
    }

    private class ConnectionStateCollector(
        private val collector: FlowCollector<ConnectionStateReceivedMsg>,
    ) : FlowCollector<ConnectionState2> {

        override suspend fun emit(value: ConnectionState2) {
            collector.emit(ConnectionStateReceivedMsg(value))
        }
    }
}
