/*
 * Reads and writes cached IP info through a SuspendHandler, with every call addressed to the same
 * query.
 */
package infoapi

import app.functional.Query
import app.functional.UpdateDataMsg
import cache.Cache
import coroutine.SuspendHandler
import ip.entities.IpInfo
import kotlinx.coroutines.flow.Flow

/** The stored IP info: the data store kept under [query]. */
class IpInfoApi(
    private val query: Query,
    private val handler: SuspendHandler,
) {
    /**
     * The handler's state flow is untyped, so it is cast unchecked here; a value of another type
     * fails only where an element is used.
     */
    @Suppress("UNCHECKED_CAST")
    val state: Flow<Cache<IpInfo>?>
        get() = handler.createState(query) as Flow<Cache<IpInfo>?>

    /**
     * Replaces the stored value by sending an UpdateDataMsg that carries cache.
     */
    suspend fun save(cache: Cache<IpInfo>) {
        handler.suspendInvoke(query, UpdateDataMsg(cache))
    }
}
