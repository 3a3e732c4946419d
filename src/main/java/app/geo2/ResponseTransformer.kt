/*
 * Builds one cache entry by loading the server list, converting it to ServersData, then applying
 * transform and then the filter with forceRefresh.
 */
package app.geo2

import cache.Cache
import kotlinx.datetime.Clock
import filter.applyFilter
import app.model2.ServersData
import serverlist.toServersData

/** Преобразователь данных отклика в кэш отфильтрованного списка серверов. */
class ResponseTransformer(
    private val transform: suspend (ServersData) -> ServersData,
    private val forceRefresh: Boolean,
    private val source: ServerListLoader
) : suspend () -> Cache<ServersData> {
    override suspend fun invoke(): Cache<ServersData> {
        val response = source()
        val data = toServersData(response, false)
        // The timestamp is taken after loading and filtering finish.
        return Cache.create(
            data = transform(data).applyFilter(forceRefresh),
            timestamp = Clock.System.now()
        )
    }
}
