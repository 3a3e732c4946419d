/*
 * Turns the servers store into a flow of list items, flattening and grouping the server data again
 * on every emitted state.
 */
package app.serverlist

import app.connect3.ServersDataStore
import app.grouping.groupItems
import app.servers.ServersKey
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class ServerListSourceFactory(
    private val dataSource: ServersDataStore
) : ServerListSource {

    override fun invoke(): Flow<List<ServerListItem>> =
        dataSource.observe(ServersKey).map { value ->
            value.serversData.data.flattenServers().groupItems()
        }
}
