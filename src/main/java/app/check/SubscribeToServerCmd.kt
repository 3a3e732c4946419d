/*
 * Relays each value of the paywall component's feature flag flow as a server message. ServerFlow
 * hands collection to that flow, and ServerEmitter casts each value to Server before wrapping it.
 */
package app.check

import app.connect3.Server
import app.events5.BindingResult
import app.events5.MessageHandler
import app.messages4.OnServerReceivedMsg as ServerReceivedMsg
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

data object SubscribeToServerCmd : MessageHandler<BindingResult, Any> {
    override fun handle(handleContext: BindingResult): Flow<*> {
        val d = handleContext as PaywallComponent
        return subscribeToServer(d)
    }

    /**
     * featureFlags() is called here, when the flow is built, not when it is collected.
     */
    fun subscribeToServer(d: PaywallComponent): Flow<ServerReceivedMsg> =
        ServerFlow(
            d.featureFlags()
        )

    class ServerFlow<E : Any>(
        private val flow: Flow<E>
    ) : Flow<ServerReceivedMsg> {
        override suspend fun collect(collector: FlowCollector<ServerReceivedMsg>) {
            flow.collect(ServerEmitter(collector))
        }
    }

    class ServerEmitter<E : Any>(
        private val collector: FlowCollector<ServerReceivedMsg>
    ) : FlowCollector<E> {
        override suspend fun emit(value: E) {
            // Every element must be a Server; any other type throws ClassCastException during
            // collection.
            collector.emit(ServerReceivedMsg(value as Server))
        }
    }
}
