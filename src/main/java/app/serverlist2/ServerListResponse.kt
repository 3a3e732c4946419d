/*
 * Carries the server list payload: free and VIP servers, optimal cluster ids, default services,
 * connect modes, metadata and templates. Serialization is delegated entirely to
 * ServerConfigSerializer, so the wire layout is decided there and not by these property names.
 */
package app.serverlist2

import app.model2.ConnectMode
import app.model2.ServerListMeta
import app.model2.ServiceProtocol
import app.model2.Templates
import app.serverconfig.ServerConfigSerializer
import kotlinx.serialization.Serializable
import serverlist.data.dto.ServerDto

@Serializable(with = ServerConfigSerializer::class)
data class ServerListResponse(
    val servers: List<ServerDto>,
    val vipServers: List<ServerDto>,
    val freeOptimalClusters: List<String>,
    val vipOptimalClusters: List<String>,
    val defaultServices: List<ServiceProtocol>,
    val modes: List<ConnectMode>,
    val meta: ServerListMeta,
    val templates: Templates
) {
    companion object {
        /**
         * Empty fallback with no servers, clusters, services or modes, using ServerListMeta.EMPTY
         * and Templates.defaults.
         */
        val default = ServerListResponse(
            servers = listOf(),
            vipServers = listOf(),
            freeOptimalClusters = listOf(),
            vipOptimalClusters = listOf(),
            defaultServices = listOf(),
            modes = listOf(),
            meta = ServerListMeta.EMPTY,
            templates = Templates.defaults,
        )
    }
}
