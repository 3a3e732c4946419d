/*
 * Pings every free and VIP host through the collection processor, writes each host's time onto
 * both server lists, then picks the lowest-ping server from the list that matches the current VIP
 * state. The updated server data, chosen server and VIP flag go to the update handler in a single
 * copy of the incoming info.
 */
package app.functions

import app.connect3.Server
import app.subscription3.DeeplinkSource
import app.util.async.CollectionProcessor
import feature.ping.PingUpdateInfo
import kotlin.time.Duration
import kotlinx.coroutines.flow.first

class BestServerChooser(
    private val pingUtil: CollectionProcessor,
    private val isVipFlow: DeeplinkSource,
    private val updateHandler: PairFunctionO
) : PairFunctionG {

    override suspend fun invoke(info: PingUpdateInfo) {
        with(info) {
            val computedHosts = pingUtil.process(serversData.run { servers + vipServers }.map { it.host })

            val rescheduledServersData = serversData.run {
                val newServers = servers.attachPingTimes(computedHosts)
                val vipServers = vipServers.attachPingTimes(computedHosts)
                copy(servers = newServers, vipServers = vipServers)
            }

            // Only the first value emitted by the VIP flow is used, read after pinging finishes.
            val isVip = isVipFlow().first()
            // Unpinged servers carry Duration.INFINITE, so any measured server beats them; an
            // empty list gives Server.empty.
            val selectedServer = with(rescheduledServersData) {
                if (isVip) vipServers else servers
            }.minByOrNull { it.pingTime } ?: Server.empty

            updateHandler(copy(serversData = rescheduledServersData, currentServer = selectedServer, isVipState = isVip))
        }
    }

    // Hosts without a ping result get Duration.INFINITE
    private fun List<Server>.attachPingTimes(pingTimes: Map<String, Duration>): List<Server> =
        map { it.copy(pingTime = pingTimes[it.host] ?: Duration.INFINITE) }
}
