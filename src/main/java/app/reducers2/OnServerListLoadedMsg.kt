/*
 * Reducer message that applies a freshly pinged server list to ServersState. It filters the list,
 * caches it with the given timestamp, keeps the current mode if it is still present, and merges
 * the history with the filtered list. It also copies the current server and VIP flag from the ping
 * info.
 */
package app.reducers2

import app.connect3.ServersState
import app.functional.UnaryFunction
import app.model2.ConnectMode
import app.model2.ServersData
import cache.Cache
import feature.ping.PingUpdateInfo
import filter.applyFilter
import kotlinx.datetime.Instant

data class OnServerListLoadedMsg(
    val pingUpdateInfo: PingUpdateInfo,
    val currentTimeInstant: Instant,
    val isSuperProtocolSupported: Boolean
) : UnaryFunction
{
    // Matches by key, not by equality. For example, if key B is absent from modes [A, C], the
    // result is A, and with no modes at all it is ConnectMode.empty.
    private fun findServerOrDefault(requestedServer: ConnectMode, serversData: ServersData): ConnectMode {
        val found = serversData.modes.find { it.key == requestedServer.key }
        return found ?: serversData.modes.firstOrNull() ?: ConnectMode.empty
    }

    fun withLoadedServers(currentState: ServersState): ServersState {
        val serversData = pingUpdateInfo.serversData
        // The cache, the mode lookup and the history merge all use this filtered list, so the
        // three of them describe the same set of servers.
        val filteredServers = serversData.applyFilter(isSuperProtocolSupported)
        val cachedServersData = Cache.create(
            data = filteredServers,
            timestamp = currentTimeInstant
        )
        val currentServer = pingUpdateInfo.currentServer
        val isVipState = pingUpdateInfo.isVipState
        val mergeServers =
            ServerListMerger.mergeServers(currentState.historyServers, filteredServers)
        return currentState.copy(
            serversData = cachedServersData,
            currentMode = findServerOrDefault(currentState.currentMode, filteredServers),
            currentServer = currentServer,
            isVipState = isVipState,
            historyServers = mergeServers
        )

    }

    override fun invoke(previousState: Any?): Any? {
        // A null state or any other type throws ClassCastException.
        return withLoadedServers(previousState as ServersState)
    }
}
