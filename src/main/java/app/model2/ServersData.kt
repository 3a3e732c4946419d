/*
 * Bundles one serializable snapshot of server-list state: free and VIP servers, optimal cluster
 * names for each tier, default service protocols, connect modes, the list metadata under the _meta
 * key, templates, and a flag for whether a remote fetch succeeded.
 */
package app.model2

import app.connect3.Server
import app.serverconfig.TemplateMapSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The flag's Kotlin name differs from its serialized key wasRemoteFetchedSuccessful, and templates
 * are encoded through TemplateMapSerializer rather than the generated serializer.
 */
@Serializable
@SerialName(value = "com.example.feature.serverlist.domain.entity.servers.ServersData")
data class ServersData(
    val servers: List<Server>,
    val vipServers: List<Server>,
    val freeOptimalClusters: List<String>,
    val vipOptimalClusters: List<String>,
    val defaultServiceData: List<ServiceProtocol>,
    val modes: List<ConnectMode>,

    @SerialName(value = "_meta")
    val meta: ServerListMeta,

    // Optional in the serialized form; falls back to the default templates
    @Serializable(TemplateMapSerializer::class)
    val templates: Templates = Templates.defaults,

    @SerialName(value = "wasRemoteFetchedSuccessful")
    val wasSuccessfulRemoteFetch: Boolean,
) {
    /**
     * EMPTY pairs empty lists with ServerListMeta.EMPTY and Templates.defaults, and sets the
     * remote-fetch flag to false.
     */
    companion object {
        /**
         * The default empty [ServersData]
         */
        @JvmStatic
        val EMPTY: ServersData = ServersData(
            servers = emptyList(),
            vipServers = emptyList(),
            freeOptimalClusters = emptyList(),
            vipOptimalClusters = emptyList(),
            defaultServiceData = emptyList(),
            modes = emptyList(),
            meta = ServerListMeta.EMPTY,
            templates = Templates.defaults,
            wasSuccessfulRemoteFetch = false,
        )
    }
}
