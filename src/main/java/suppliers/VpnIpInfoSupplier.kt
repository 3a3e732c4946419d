package suppliers

import app.network.source.DataSource
import ip.entities.IpInfo
import java.net.Proxy
import kotlinx.coroutines.flow.Flow

/** Loads the IP info now through the V2Ray connection's local proxy (none known: the device's own route). */
class VpnIpInfoSupplier(private val dataSource: DataSource<IpInfo>) {
    fun fetch(proxy: Proxy?): Flow<IpInfo> =
        if (proxy != null) dataSource.fetchThroughProxy(proxy) else dataSource.fetch()
}
