/*
 * Each invoke fetches the stored connection info for ConnectionInfoStoreKey.INSTANCE and wraps it
 * in a flow of its connectionCountOnPlanChange values.
 */
package app.connection4

import app.callbacks.StartCallback
import app.flow4.Fetcher
import app.vpn.connection.ConnectionInfoStoreKey
import app.vpn.connection.ConnectionInfoStoreState as StoredConnectionInfo
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class CountFlowFactory(private val source: Fetcher) : StartCallback {
    class CountFlow(private val source: Flow<StoredConnectionInfo>) : Flow<Int> {
        class CountCollector(private val collector: FlowCollector<Int>) : FlowCollector<StoredConnectionInfo> {
            override suspend fun emit(value: StoredConnectionInfo) {
                collector.emit(value.connectionCountOnPlanChange)
            }
        }

        /**
         * Emits one Int per stored item, in step with the source and with repeats kept. Errors and
         * completion from the source pass straight through to the collector.
         */
        override suspend fun collect(collector: FlowCollector<Int>) {
            source.collect(CountCollector(collector))
        }
    }

    override fun invoke() = CountFlow(source.fetch(ConnectionInfoStoreKey.INSTANCE))
}
