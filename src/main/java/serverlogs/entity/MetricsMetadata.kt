/*
 * Defines the serializable record of one metrics report, nesting the connectivity, connection
 * info, network change, server and server list records under snake_case JSON keys.
 */
package serverlogs.entity

import kotlinx.serialization.EncodeDefault
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.quarato.feature.serverlogs.domain.entity.MetricsMetadata")
data class MetricsMetadata(
    @SerialName("os")
    val platform : String? = null,
    @SerialName("os_version")
    val platformVersion : String? = null,
    @SerialName("timestamp")
    val timestamp: Long,
    @SerialName("connectivity")
    val connectivity: Connectivity,
    @SerialName("connection_info")
    val connectionInfo: ConnectionInfo,
    @SerialName("network_change")
    val networkChange: NetworkChange,
    @SerialName("server_details")
    @EncodeDefault
    val serverDetails: ServerDetails = ServerDetails.getEmpty(),
    @SerialName("server_list")
    val serverListDetails: ServerListDetails,
)
