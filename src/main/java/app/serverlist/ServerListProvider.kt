/*
 * Maps the fetcher's ServersState stream into a stream of server lists. invoke fetches using
 * ServersDataStore.instance; collecting the wrapper subscribes upstream and, for each state, emits
 * GroupedListBase.groupItems applied to that state's servers.
 */
package app.serverlist

import app.bucket.GroupedListBase
import app.connect3.Server
import app.connect3.ServersDataStore
import app.connect3.ServersState
import app.flow4.Fetcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ServerListProvider(private val repository: Fetcher) : StartAction {
    
    override operator fun invoke(): Flow<List<Server>> = 
        ServerListFlow(repository.fetch(ServersDataStore.instance))
    
    private class ServerListFlow(
        private val upstream: Flow<ServersState>
    ) : Flow<List<Server>> {
        
        override suspend fun collect(collector: FlowCollector<List<Server>>) {
            upstream.collect(ServerListEmitter(collector))
        }
        
        private class ServerListEmitter(
            private val downstream: FlowCollector<List<Server>>
        ) : FlowCollector<ServersState> {
            
            override suspend fun emit(value: ServersState) {
                // Reads serversData.value.servers rather than historyServers, and applies no
                // per-id deduplication, unlike ServerDeduplicator.
                downstream.emit(GroupedListBase.groupItems(value.serversData.value.servers))
            }
        }
    }
}
