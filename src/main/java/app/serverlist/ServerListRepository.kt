/*
 * Loads the server list through an item load reported as "server_list" and resolves to a
 * CacheResult. It reads the current servers state once. If that data is still valid for the cache
 * lifetime at the current time, it yields CACHE_HIT without fetching. Otherwise it calls fetcher.
 * Success or failure is then logged and reported, and the result is returned unchanged.
 */
package app.serverlist

import app.cachepolicy.serverListCacheLifetime
import app.connect3.ServersDataStore
import analytics3.itemLoad
import app.connect3.ServersState
import app.flow4.Fetcher
import app.loadreport.reportResult
import store.RemoteConfigStore
import time.CurrentTimeFactory
import cache.CacheResult
import cache.isCacheValid
import kotlinx.coroutines.flow.first
import logging.LogMessage
import logging.debug
import logging.error

/**
 * Loads the server list, fetching it only when the cached one is no longer valid.
 */
class ServerListRepository(
    private val settings: CurrentTimeFactory,
    private val fetcher: ValueMapper,
    private val serverListSource: Fetcher,
    private val collector: RemoteConfigStore
) : Resolver {

    override suspend fun resolve(): Result<CacheResult> =
        collector.load(
            itemLoad("server_list") {
                // Names the load block's receiver so the logging and reporting calls below use it.
                val scope = this
                serverListSource.fetch<ServersState>(ServersDataStore.instance).first()
                    .let { state ->
                        if (state.serversData.isCacheValid(serverListCacheLifetime(), settings)) {
                            Result.success(CacheResult.CACHE_HIT)
                        } else {
                            // A failed fetch stays a failure; only a successful one becomes
                            // CACHE_MISS.
                            fetcher().map { CacheResult.CACHE_MISS }
                        }
                    }.onSuccess { value ->
                        scope.debug {
                            LogMessage.Text("Server list loading completed with $value result")
                        }
                    }.onFailure {
                        scope.error(it) { null }
                    }
                    .also {
                        scope.reportResult(it)
                    }
            }
        )
}
