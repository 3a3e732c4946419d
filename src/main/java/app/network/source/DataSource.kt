package app.network.source

import cache.Cache
import java.net.Proxy
import kotlinx.coroutines.flow.Flow

/**
 * A remotely loaded value [T] with a local copy: [fetchAsync] loads it and stores the result,
 * [fetch] and [fetchThroughProxy] load it without storing, [data] is the stored copy.
 */
interface DataSource<T> {
    suspend fun fetchAsync(): Result<Unit>

    /**
     * Same result type as fetch, but routed through the given proxy.
     */
    fun fetchThroughProxy(proxy: Proxy): Flow<T>

    fun fetch(): Flow<T>

    val data: Flow<Cache<T>?>

    /**
     * Shared reference to the single Companion instance, which declares no members.
     */
    companion object
}
