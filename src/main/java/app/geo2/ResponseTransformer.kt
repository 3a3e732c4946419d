package app.geo2

import Zt.j_2
import cache.Cache
import filter.applyFilter
import app.model2.ServersData
import serverlist.toServersData

/** Преобразователь данных отклика в кэш отфильтрованного списка серверов. */
class ResponseTransformer(
    private val transform: suspend (ServersData) -> ServersData,
    private val forceRefresh: Boolean,
    private val source: ServerListLoader
) : suspend () -> Cache {
    override suspend fun invoke(): Cache {
        val response = source()
        val data = toServersData(response, false)
        // The filter runs on the transformed data, and the timestamp is read only after loading
        // and filtering finish, so it marks when this list was built.
        return Cache.create(
            servers = applyFilter(transform(data), forceRefresh),
            creationTimestamp = j_2.e()
        )
    }
}
