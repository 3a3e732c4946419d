/*
 * On each invoke, fetches the stored connection info for ConnectionInfoStoreKey.INSTANCE and maps
 * it to a flow of its connectionCount values.
 */
package app.connection4

import app.callbacks.StopCallback
import app.flow4.Fetcher
import app.vpn.connection.ConnectionInfoStoreKey
import app.vpn.connection.ConnectionInfoStoreState as StoredConnectionInfo
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class IndexFlowFactory(private val source: Fetcher) : StopCallback {

    class IndexFlow(private val source: Flow<StoredConnectionInfo>) : Flow<Int> {
        class IndexCollector(private val collector: FlowCollector<Int>) : FlowCollector<StoredConnectionInfo> {
            override suspend fun emit(value: StoredConnectionInfo) {
                collector.emit(value.connectionCount)
            }
        }

        /**
         * Each stored item yields exactly one Int, repeats included. Exceptions and completion of
         * the source reach the downstream collector unchanged.
         */
        override suspend fun collect(collector: FlowCollector<Int>) {
            source.collect(IndexCollector(collector))
        }
    }

    override fun invoke() = IndexFlow(source.fetch(ConnectionInfoStoreKey.INSTANCE))

}
