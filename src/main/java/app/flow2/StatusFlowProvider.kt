/*
 * Turns the server store into a flow of load counts: each invoke fetches ServersState through the
 * injected Fetcher and maps every emission to loadCount.
 */
package app.flow2

import app.connect3.ServersDataStore
import app.connect3.ServersState
import app.flow4.Fetcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class StatusFlowProvider(
            private val dataSource: Fetcher
        ) : StatusFlowSource {
            override operator fun invoke(): Flow<Int> {
                return dataSource.fetch<ServersState>(ServersDataStore.instance)
                    .map { serversState -> serversState.loadCount }
            }
        }
