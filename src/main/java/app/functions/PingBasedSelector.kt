/*
 * Decides which servers to ping for the current VIP state, pings only those hosts, and writes the
 * times back onto both server lists. When optimal clusters are configured, the cluster bucket
 * selector samples per cluster. Otherwise the whole free or VIP list goes to the parallel-ping
 * function together with the current server. The results are logged in ascending ping order and
 * wrapped, with the VIP flag, into a CurrentServerUpdateInfo for the update handler.
 */
package app.functions

import app.connect3.Server
import app.subscription3.DeeplinkSource
import app.util.async.CollectionProcessor
import feature.ping.CurrentServerUpdateInfo
import feature.ping.PingServerKeys
import feature.ping.PingUpdateInfo
import kotlin.time.Duration
import kotlinx.coroutines.flow.first
import logging.LogLevel
import logging.LogMessage
import logging.LogTags
import logging.Logger

class PingBasedSelector(
    private val pingUtil: CollectionProcessor,
    private val clusterBucketSelector: QuadFunction,
    private val isVipFlow: DeeplinkSource,
    private val serversPingParallel: TripleFunction,
    private val updateHandler: PairFunctionM,
) : PairFunctionE {

    override suspend fun invoke(info: PingUpdateInfo) {
        with(info) {
            val isVip = isVipFlow().first()
            val serversToPing = if (optimalClustersCondition(this, isVip)) {
                val tag = PingServerKeys.key
                Logger.get().takeIf { it.isLoggable(LogLevel.DEBUG) }
                    ?.log(LogLevel.DEBUG, tag(LogTags.of(this)), LogMessage.Text("Picking servers from optimal clusters"))
                // VIP clusters are used only if they exist; a VIP user with none falls through to
                // the free clusters and the free servers.
                if (isVip && serversData.vipOptimalClusters.isNotEmpty()) {
                    clusterBucketSelector.invoke(serversData.vipOptimalClusters, serversData.vipServers, currentServer)
                } else {
                    clusterBucketSelector.invoke(serversData.freeOptimalClusters, serversData.servers, currentServer)
                }
            } else {
                val tag = PingServerKeys.key
                Logger.get().takeIf { it.isLoggable(LogLevel.DEBUG) }
                    ?.log(LogLevel.DEBUG, tag(LogTags.of(this)), LogMessage.Text("Picking all servers to create bucket(s)"))
                serversPingParallel.invoke(
                    if (isVip) serversData.vipServers else serversData.servers,
                    currentServer
                )
            }

            // Keys of the result are hosts; hosts that were not sampled get no entry.
            val computedHosts = pingUtil.process(serversToPing.map { it.host })

            val tag = PingServerKeys.key
            Logger.get().takeIf { it.isLoggable(LogLevel.DEBUG) }?.log(
                LogLevel.DEBUG,
                tag(LogTags.of(this@PingBasedSelector)),
                LogMessage.Text(run {
                    var index = 0
                    "pingedHosts:\n" + computedHosts.toList().sortedBy { it.second }
                        .joinToString("\n") { "${++index}. $it" }
                })
            )

            // Both lists are rewritten, so every server outside this ping round gets
            // Duration.INFINITE.
            val updatedInfo = copy(
                serversData = serversData.copy(
                    servers = serversData.servers.attachPingTimes(computedHosts),
                    vipServers = serversData.vipServers.attachPingTimes(computedHosts)
                )
            )

            updateHandler(CurrentServerUpdateInfo(isVip, updatedInfo.serversData, updatedInfo.currentServer, updatedInfo.isVipState))
        }
    }

    /**
     * && binds tighter than ||, so this is true whenever free clusters exist. For example, isVip =
     * true with empty VIP clusters but non-empty free clusters still returns true.
     */
    private fun optimalClustersCondition(mode: PingUpdateInfo, isVip: Boolean): Boolean =
        with(mode.serversData) { isVip && vipOptimalClusters.isNotEmpty() || freeOptimalClusters.isNotEmpty() }

    // Hosts without a ping result get Duration.INFINITE
    private fun List<Server>.attachPingTimes(pingTimes: Map<String, Duration>): List<Server> =
        map { it.copy(pingTime = pingTimes[it.host] ?: Duration.INFINITE) }
}
