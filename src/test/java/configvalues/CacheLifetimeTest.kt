/*
 * Plain JUnit tests of Repository's lifetime check. fetchesAt runs a Repository with a one-hour
 * lifetime over a DataSource whose data flow emits one given cache entry, and counts fetchAsync
 * calls. An entry 1 hour minus 1 second old is kept, one exactly 1 hour old is fetched again, and
 * a missing one is fetched.
 */
package configvalues

import app.network.source.DataSource
import cache.Cache
import dispatch.DispatcherProvider
import domain.Repository
import ip.entities.IpInfo
import java.net.Proxy
import kotlin.time.Duration.Companion.hours
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.runBlocking
import kotlinx.datetime.Instant
import org.junit.Assert.assertEquals
import org.junit.Test
import time.CurrentTimeFactory

/** The stored IP info is fetched again only once its lifetime has run out. */
class CacheLifetimeTest {

    private val storedAt = Instant.fromEpochSeconds(1_700_000_000)

    /**
     * Only fetchAsync is counted; fetch and fetchThroughProxy return empty flows.
     */
    private fun fetchesAt(now: Instant, stored: Cache<*>?): Int {
        var fetches = 0
        val source = object : DataSource<IpInfo> {
            override suspend fun fetchAsync(): Result<Unit> { fetches++; return Result.success(Unit) }
            override fun fetchThroughProxy(proxy: Proxy): Flow<IpInfo> = emptyFlow()
            override fun fetch(): Flow<IpInfo> = emptyFlow()
            @Suppress("UNCHECKED_CAST")
            override val data: Flow<Cache<IpInfo>?> = flowOf(stored as Cache<IpInfo>?)
        }
        // Unconfined runs the repository's io work within runBlocking, so the count is final when
        // it returns.
        val dispatchers = object : DispatcherProvider { override val io = Dispatchers.Unconfined }
        runBlocking { Repository(CurrentTimeFactory { now }, source, dispatchers)(1.hours) }
        return fetches
    }

    @Test
    fun aCopyYoungerThanItsLifetimeIsKept() {
        assertEquals(0, fetchesAt(storedAt + 1.hours - 1.seconds, Cache.create("ip", storedAt)))
    }

    @Test
    fun aCopyAsOldAsItsLifetimeIsFetchedAgain() {
        // The boundary is inclusive: an age equal to the lifetime counts as expired.
        assertEquals(1, fetchesAt(storedAt + 1.hours, Cache.create("ip", storedAt)))
    }

    @Test
    fun nothingStoredIsFetched() {
        assertEquals(1, fetchesAt(storedAt, null))
    }
}
