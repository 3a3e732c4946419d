package domain

import app.network.source.DataSource
import cache.isCacheValid
import dispatch.DispatcherProvider
import ip.entities.IpInfo
import kotlin.time.Duration
import kotlin.time.Duration.Companion.hours
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withContext
import time.CurrentTimeFactory

/** How long the log screens show a stored IP info before they load it again (our value). */
val storedIpInfoLifetime: Duration = 1.hours

/** Loads and stores the IP info unless the stored one is younger than [lifetime]. */
class Repository(
    private val clock: CurrentTimeFactory,
    private val dataSource: DataSource<IpInfo>,
    private val dispatchers: DispatcherProvider,
) {
    suspend operator fun invoke(lifetime: Duration): Result<Unit> = withContext(dispatchers.io) {
        val stored = dataSource.data.first()
        if (stored != null && stored.isCacheValid(lifetime, clock)) Result.success(Unit) else dataSource.fetchAsync()
    }
}
