package app.reducers2

import app.connect3.Server
import app.model2.ServersData

object ServerListMerger {
    /**
     * Keeps only the servers in list that also appear in serversData, in the order of list. Each
     * kept server takes distance and ping from the entry of serversData with its host.
     */
    fun mergeServers(list: List<Server>, serversData: ServersData): List<Server> {
        // Host-to-server index over regular servers followed by VIP servers. If two servers share
        // a host, the later one wins, so a VIP entry replaces a regular one with the same host.
        val serversByHost = (serversData.servers + serversData.vipServers).associateBy { it.host }
        // A server whose host is not in the index is dropped from the result.
        return list.mapNotNull { server ->
            serversByHost[server.host]?.let { server.copy(pingTime = it.pingTime, distanceKm = it.distanceKm) }
        }
    }
}
