package domain

import app.network.source.DataSource
import ip.entities.IpInfo
import java.net.Proxy
import kotlinx.coroutines.flow.Flow

/** Loads the IP info now through [proxy]; [IpInfo.EMPTY] when the load fails. */
class RemoteSource(private val dataSource: DataSource<IpInfo>) {
    operator fun invoke(proxy: Proxy): Flow<IpInfo> = dataSource.fetchThroughProxy(proxy)
}
