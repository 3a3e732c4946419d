package domain

import app.network.source.DataSource
import ip.entities.IpInfo
import java.net.Proxy
import kotlinx.coroutines.flow.Flow

/** Loads the IP info now, directly or through [proxy]; a failed load gives [IpInfo.EMPTY]. */
class RemoteSource(private val dataSource: DataSource<IpInfo>) {
    operator fun invoke(proxy: Proxy? = null): Flow<IpInfo> =
        if (proxy == null) dataSource.fetch() else dataSource.fetchThroughProxy(proxy)
}
