package domain

import app.network.source.DataSource
import ip.entities.IpInfo
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/** The stored IP info (country, ISP, coordinate), [IpInfo.EMPTY] until one was loaded. */
class CarrierInfoSupplier(private val dataSource: DataSource<IpInfo>) {
    operator fun invoke(): Flow<IpInfo> = dataSource.data.map { it?.data ?: IpInfo.EMPTY }
}
