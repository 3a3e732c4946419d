package app.serverlist2

import app.model2.ServerListMeta
import app.model2.Templates
import app.serverconfig.ServerConfigSerializer
import kotlinx.serialization.Serializable

/**
 * Encoding and decoding go through ServerConfigSerializer, not the generated serializer, so new
 * fields must be handled there too.
 */
@Serializable(with = ServerConfigSerializer::class)
data class ServerListResponse(
    val servers: List<ServerList2Model.Server>,
    val vipServers: List<ServerList2Model.Server>,
    val freeOptimalClusters: List<ServerList2Model.FreeAreaCluster>,
    val vipOptimalClusters: List<ServerList2Model.VipAreaCluster>,
    val defaultServices: List<ServerList2Model.DefaultServicesType>,
    val modes: List<ServerList2Model.ServerMode>,
    val meta: ServerListMeta,
    val templates: Templates
) {
    companion object {
        /**
         * Value with no servers, clusters, services or modes, built from the empty meta and
         * default templates.
         */
        val default = ServerListResponse(
            servers = listOf(),
            vipServers = listOf(),
            freeOptimalClusters = listOf(),
            vipOptimalClusters = listOf(),
            defaultServices = listOf(),
            modes = listOf(),
            meta = ServerListMeta.empty,
            templates = Templates.defaults,
        )
    }
}
