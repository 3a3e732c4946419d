package suppliers

import app.network.source.DataSource
import ip.entities.IpInfo
import kotlinx.coroutines.flow.Flow

/** Loads the IP info now on the device's own route (a tunnel that carries all traffic included); [IpInfo.EMPTY] when the load fails. */
class DisconnectedIpInfoSupplier(private val dataSource: DataSource<IpInfo>) {
    operator fun invoke(): Flow<IpInfo> = dataSource.fetch()
}
