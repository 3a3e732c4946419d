/*
 * Turns the network monitor's state stream into a stream of ChildConnectionStateHandler values. A
 * hand-written Flow wraps the source, and collecting it collects the source through an emitter.
 * That emitter pairs each incoming state with the scope's feature flags and passes the result on.
 * Each source state yields one handler, in the same order.
 */
package app.connect.params

import app.events5.BindingResult
import app.events5.MessageHandler
import app.service.messages.ChildConnectionStateHandler
import app.vpn.connection.ConnectionState as ChildConnectionState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

data object SubscribeToChildConnectionStateCmd : MessageHandler<BindingResult, Any> {
    override fun handle(
        message: BindingResult
    ): Any = execute(message as ConnectionCommandScope)

    /**
     * The cast is unchecked, so the element type of the monitor's stream is not verified here.
     */
    @Suppress("UNCHECKED_CAST")
    fun execute(scope: ConnectionCommandScope): Flow<ChildConnectionStateHandler> =
        ChildConnectionStateFlow(
            scope.networkMonitor.state as Flow<ChildConnectionState>,
            scope
        )

    private class ChildConnectionStateFlow(
        private val flow: Flow<ChildConnectionState>,
        private val scope: ConnectionCommandScope
    ) : Flow<ChildConnectionStateHandler> {

        override suspend fun collect(
            collector: FlowCollector<ChildConnectionStateHandler>
        ) {
            flow.collect(ChildConnectionStateEmitter(collector, scope))
        }

        private class ChildConnectionStateEmitter(
            private val collector: FlowCollector<ChildConnectionStateHandler>,
            private val scope: ConnectionCommandScope
        ) : FlowCollector<ChildConnectionState> {

            /**
             * Each state gets a new handler, and the upstream waits while the downstream collector
             * handles it.
             */
            override suspend fun emit(childConnectionState: ChildConnectionState) {
                collector.emit(
                    ChildConnectionStateHandler(
                        scope.featureFlags,
                        childConnectionState
                    )
                )
            }
        }
    }
}
