package app.serverlist

import app.cachepolicy.serverListCacheLifetime
import app.connect3.ServersDataStore
import app.loading.itemLoad
import app.loadreport.reportResult
import app.servers.ServersKey
import app.settings.Settings
import app.tracking.ServerListCollector
import cache.CacheResult
import cache.isCacheValid
import kotlinx.coroutines.flow.first
import logging.LogMessage
import logging.debugTagged
import logging.errorTagged

/**
 * Loads the server list, fetching it only when the cached one is no longer valid.
 */
class ServerListRepository(
    private val settings: Settings,
    private val fetcher: ServersDataFetcher,
    private val serverListSource: ServersDataStore,
    private val collector: ServerListCollector
) : Resolver {

    /**
     * Only the current stored snapshot is checked. A valid cache skips the fetch entirely.
     */
    override suspend fun resolve() =
        collector.execute(
            "server_list".itemLoad { scope ->
                serverListSource.observe(ServersKey).first()
                    .let { state ->
                        if (state.serversData.isCacheValid(serverListCacheLifetime(), settings)) {
                            Result.success(CacheResult.CACHE_HIT)
                        } else {
                            // A successful fetch is reported as CACHE_MISS. A fetch failure passes
                            // through as the result.
                            fetcher().map { CacheResult.CACHE_MISS }
                        }
                    }.onSuccess { value ->
                        scope.debugTagged {
                            LogMessage.Text("Server list loading completed with $value result")
                        }
                    }.onFailure {
                        // Logs the throwable with no extra message.
                        scope.errorTagged(it) { null }
                    }
                    .also {
                        // Runs for both success and failure, after logging.
                        scope.reportResult(it)
                    }
            }
        )
}
