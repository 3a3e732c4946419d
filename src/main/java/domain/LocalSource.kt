package domain

import app.network.source.DataSource
import cache.Cache
import ip.entities.IpInfo
import kotlinx.coroutines.flow.Flow

/** The stored IP info with the time it was loaded. */
class LocalSource(private val dataSource: DataSource<IpInfo>) {
    operator fun invoke(): Flow<Cache<IpInfo>?> = dataSource.data
}
