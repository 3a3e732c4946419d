package domain

import app.network.source.DataSource
import ip.entities.IpInfo
import kotlinx.coroutines.flow.Flow

/** Loads the IP info (country, ISP, coordinate) now; [IpInfo.EMPTY] when the load fails. */
class CarrierInfoSupplier(private val dataSource: DataSource<IpInfo>) {
    operator fun invoke(): Flow<IpInfo> = dataSource.fetch()
}
