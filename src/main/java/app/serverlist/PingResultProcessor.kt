/*
 * Adds a distance in kilometres from the device to every server in both the regular and VIP lists.
 * invoke reads the first ping settings and the first device location. decorateEntries then maps
 * each server to a copy whose distanceKm is measured to the cluster coordinate for its normalized
 * region. When that region has no entry, the distance is measured to a fallback location looked up
 * by country.
 */
package app.serverlist

import app.mapping2.StringMapper
import app.mapping2.ThunkB
import app.purchase4.ProductConverter
import app.remoteconfig2.EffectMapper
import app.connect3.Server
import app.model2.ServersData
import kotlinx.coroutines.withContext
import feature.ping.PingData
import feature.ping.PingServerConfig
import feature.ping.PingServerKeys
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import geo.distanceKm
import geo.normalizeRegion
import logging.LogLevel2
import logging.LogMessage
import logging.LogTags
import logging.Logger
import location.Location
import dispatch.DispatcherProvider as ScopeProvider

class PingResultProcessor(
    private val fallbackProvider: StringMapper,
    private val settingsRepo: EffectMapper,
    private val coordinateSupplier: ThunkB,
    private val dispatcherProvider: ScopeProvider,
) : StateCombiner {

    /**
     * Runs on the provider's IO dispatcher. Every field of data other than the two server lists is
     * copied unchanged.
     */
    override suspend fun invoke(data: ServersData): ServersData {
        val d = dispatcherProvider.io
        return withContext(d) {
            val pingData = settingsRepo.map(PingServerConfig).first() as PingData
            val deviceCoordinate = (coordinateSupplier.invoke() as Flow<*>).first() as Location
            val messageProvider = PingServerKeys.key
            val logger = Logger.LoggerFactory.current()
            // The enabled check keeps the message from being built when debug logging is off.
            if (logger.isEnabled(LogLevel2.DEBUG)) {
                logger.log(LogLevel2.DEBUG, messageProvider.invoke(LogTags.fromScope(this)), LogMessage.Text("device coordinate for ping: " + deviceCoordinate))
            }
            val updatedServers = decorateEntries(data.servers, pingData, deviceCoordinate)
            val updatedVipServers = decorateEntries(data.vipServers, pingData, deviceCoordinate)
            data.copy(
                servers = updatedServers,
                vipServers = updatedVipServers,
            )
        }
    }

    /**
     * Keeps the input order and size, with one copy per server.
     */
    private fun decorateEntries(list: List<Server>, pingData: PingData, deviceCoordinate: Location): List<Server> {
        val decorated = ArrayList<Server>(list.size)
        for (element in list) {
            val key = normalizeRegion(element)
            val cc = pingData.clusterCoordinate[key]
            // Example: a server whose normalized region is missing from clusterCoordinate falls
            // back to the location for its country. That fallback is cast to Location, which
            // throws if the value is not one.
            val location = cc?.let { ProductConverter.convert(it) } ?: fallbackProvider.invoke(
                element.country
            ) as Location
            decorated.add(
                element.copy(
                    distanceKm = deviceCoordinate.distanceKm(location),
                ),
            )
        }
        return decorated
    }
}
