/*
 * Exposes the permission slice of the main data store as a flow: the Fetcher supplies store
 * states, and a hand-written mapping flow forwards each state's permissionData to the collector.
 */
package state

import filters.StateProvider
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import app.datastore2.MainDataStore
import app.datastore2.MainDataStoreState
import app.flow4.Fetcher
import app.permission3.PermissionData

internal class StateFlowProvider(
    private val stateFetcher: Fetcher
) : StateProvider {
    override fun invoke(): Flow<PermissionData> =
        stateFetcher
            .fetch<MainDataStoreState>(MainDataStore.INSTANCE)
            .mapState()
}

private fun Flow<MainDataStoreState>.mapState(): Flow<PermissionData> =
    object : Flow<PermissionData> {
        override suspend fun collect(collector: FlowCollector<PermissionData>) {
            this@mapState.collect(
                object : FlowCollector<MainDataStoreState> {
                    // Emits every state's permissionData, even when it is unchanged from the
                    // previous state, because no distinct filtering happens here.
                    override suspend fun emit(value: MainDataStoreState) =
                        collector.emit(value.permissionData)
                }
            )
        }
    }
