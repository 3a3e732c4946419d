/*
 * Produces a stream of server groups from the fetcher's ServersState stream. invoke fetches using
 * ServersDataStore.instance and wraps the result; collecting the wrapper subscribes upstream with
 * an emitter that, for each state, groups historyServers through GroupedListBase.groupItems,
 * rebuilds every group via buildServers and emits the resulting list.
 */
package app.serverlist

import app.bucket.GroupedListBase
import app.connect3.ServerGroup
import app.connect3.ServersDataStore
import app.connect3.ServersState
import app.flow4.Fetcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ServerDeduplicator(private val repository: Fetcher) : StopAction {
    
    override operator fun invoke(): Flow<List<ServerGroup>> = 
        DeduplicatedFlow(repository.fetch(ServersDataStore.instance), this)
    
    // Rebuilds each group keeping only the first server for every id
    private fun buildServers(serverGroups: List<ServerGroup>): List<ServerGroup> =
        serverGroups.map { group ->
            ServerGroup(
                group.code,
                group.name,
                group.servers.distinctBy { it.id },
                group.load,
                group.isPremium,
                group.latency,
                group.sortOrder
            )
        }
    
    private class DeduplicatedFlow(
        private val upstream: Flow<ServersState>,
        private val mapper: ServerDeduplicator
    ) : Flow<List<ServerGroup>> {
        
        override suspend fun collect(collector: FlowCollector<List<ServerGroup>>) {
            upstream.collect(DeduplicatedEmitter(collector, mapper))
        }
        
        private class DeduplicatedEmitter(
            private val downstream: FlowCollector<List<ServerGroup>>,
            private val mapper: ServerDeduplicator
        ) : FlowCollector<ServersState> {
            
            override suspend fun emit(value: ServersState) {
                val grouped = GroupedListBase.groupItems(value.historyServers)
                // Deduplication works per group and keeps original order: a group with server ids
                // [a, b, a] becomes [a, b], while the same id appearing in two different groups
                // survives in both. All other group fields are copied unchanged.
                val deduplicated = mapper.buildServers(grouped)
                downstream.emit(deduplicated)
            }
        }
    }
}
