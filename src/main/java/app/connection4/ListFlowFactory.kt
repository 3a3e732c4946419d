/*
 * Each invoke fetches the stored connection info for ConnectionInfoStoreKey.INSTANCE and exposes
 * its failedConnectionAttempts as a flow of lists.
 */
package app.connection4

import app.callbacks.ResumeCallback
import app.flow4.Fetcher
import app.vpn.connection.ConnectionInfoStoreKey
import app.vpn.connection.ConnectionInfoStoreState as StoredConnectionInfo
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ListFlowFactory(private val source: Fetcher) : ResumeCallback {

    class ListFlow(private val source: Flow<StoredConnectionInfo>) : Flow<List<*>> {

        /**
         * Passes the list on whole, with no copy or filtering. The element type is not fixed, so
         * callers must check what they read.
         */
        class ListCollector(private val collector: FlowCollector<List<*>>) : FlowCollector<StoredConnectionInfo> {
            override suspend fun emit(value: StoredConnectionInfo) {
                collector.emit(value.failedConnectionAttempts)
            }
        }

        /**
         * One list per stored item, in source order. Errors and completion of the source reach the
         * collector as they are.
         */
        override suspend fun collect(collector: FlowCollector<List<*>>) {
            source.collect(ListCollector(collector))
        }
    }


    override fun invoke(): Flow<List<*>> {
        return ListFlow(source.fetch(ConnectionInfoStoreKey.INSTANCE))
    }

}
