/*
 * Loads IP info from a remote source on the scope context and exposes it three ways: fetchAsync
 * stores the converted result in the cache, while fetch and fetchThroughProxy emit it once without
 * storing. All three paths go through loadIpInfo, which converts the loaded DTO with
 * ConnectionConfigFactory.create. The data property reads back whatever cache.state holds.
 */
package ipinfo

import app.network.source.DataSource
import cache.Cache
import config.mapper.ConnectionConfigFactory
import ip.entities.IpInfo
import infoapi.IpInfoApi
import ipinfo2.IpInfoRemoteSource
import java.net.Proxy
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.withContext
import logging.Logger
import time.CurrentTimeFactory

class IpInfoRepository(
    private val ipService: CurrentTimeFactory,
    private val cache: IpInfoApi,
    private val remoteSource: IpInfoRemoteSource,
    private val scope: CoroutineContext,
) : DataSource<IpInfo>{

    override suspend fun fetchAsync(): Result<Unit> {
        Logger.info("Loading IP info")
        // map { } drops the loaded value, so callers see only success or the failure returned by
        // remoteSource.
        return loadIpInfo(saveToCache = true).map { }
    }

    override fun fetchThroughProxy(proxy: Proxy) = flow {
        Logger.info("Fetching IP info through proxy")
        // getOrNull turns a failed load into null, so the flow emits IpInfo.EMPTY instead of
        // throwing.
        val dto = loadIpInfo(saveToCache = false, proxy = proxy).getOrNull()
        val ipInfo = dto?.let { ConnectionConfigFactory.create(it) }
        ipInfo?.also { Logger.info("Fetched $it through proxy") }
        emit(ipInfo ?: IpInfo.EMPTY)
    }

    override fun fetch() = flow {
        Logger.info("Fetching IP info")
        val dto = loadIpInfo(saveToCache = false).getOrNull()
        val ip = dto?.let { ConnectionConfigFactory.create(it) }
        ip?.also { Logger.info("Fetched $it") }
        emit(ip ?: IpInfo.EMPTY)
    }

    override val data: Flow<Cache<IpInfo>?>
        get() = cache.state

    // Loads the IP info and, when saveToCache is set, stores it in the cache
    private suspend fun loadIpInfo(saveToCache: Boolean, proxy: Proxy? = null) = withContext(scope) {
        // onSuccess returns the original Result, so callers still get the DTO; the entry is
        // stamped with ipService(), and saving is skipped when Cache.create returns null.
        remoteSource.loadIpInfo(proxy).onSuccess { dto ->
            ConnectionConfigFactory.create(dto).takeIf { saveToCache }?.also { ipInfo ->
                Cache.create(
                    data = ipInfo,
                    timestamp = ipService(),
                )?.also {
                    Logger.info("Loaded $dto")
                    cache.save(it)
                }
            }
        }
    }
}
