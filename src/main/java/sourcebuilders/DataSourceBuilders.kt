package sourcebuilders

import app.network.source.DataSource
import infoapi.IpInfoApi
import ip.entities.IpInfo
import ipinfo.IpInfoRepository
import ipinfo2.IpInfoRemoteSource
import kotlinx.coroutines.Dispatchers
import time.CurrentTimeFactory

/** The IP info source: loads through [remoteSource], keeps the result in [cache] stamped by [clock]. */
fun DataSource.Companion.create(
    clock: CurrentTimeFactory,
    cache: IpInfoApi,
    remoteSource: IpInfoRemoteSource,
): DataSource<IpInfo> = IpInfoRepository(clock, cache, remoteSource, Dispatchers.IO)
