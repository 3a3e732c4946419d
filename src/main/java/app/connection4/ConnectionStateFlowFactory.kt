/*
 * Turns the fetched stream of stored connection info into a stream of last-connected instants.
 * Each collection of the returned flow collects the fetched flow and forwards one instant per
 * stored value.
 */
package app.connection4

import app.callbacks.PauseCallback
import app.flow4.Fetcher
import app.vpn.connection.ConnectionInfoStoreKey
import app.vpn.connection.ConnectionInfoStoreState as StoredConnectionInfo
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.datetime.Instant

class ConnectionStateFlowFactory(
    private val source: Fetcher
) : PauseCallback {

    override fun invoke(): Flow<Instant>{
        // The fetch runs once per invoke, not once per collection; every collector of the returned
        // flow collects this same flow.
        val flow = source.fetch<StoredConnectionInfo>(ConnectionInfoStoreKey.INSTANCE)
        return object : Flow<Instant> {
            override suspend fun collect(collector: FlowCollector<Instant>) {
                flow.collect(object : FlowCollector<StoredConnectionInfo> {
                    override suspend fun emit(value: StoredConnectionInfo) {
                        // Only lastConnectedTime is passed on; the other stored fields are
                        // dropped.
                        collector.emit(value.lastConnectedTime)
                    }
                })
            }
        }
    }
}
