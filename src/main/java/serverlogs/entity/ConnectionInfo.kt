/*
 * Describes the network a connection went through, serialized with snake_case keys through
 * per-field serial names.
 */
package serverlogs.entity

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.quarato.feature.serverlogs.domain.entity.ConnectionInfo")
data class ConnectionInfo(
    @SerialName("as_number")
    val asNumber: Int,
    @SerialName("isp")
    val isp: String,
    @SerialName("connection_type")
    val connectionType: String,
    @SerialName("geoname_id")
    val geoNameId: Int
) {
    /**
     * Empty, so extensions can be declared on the companion.
     */
    companion object;
}
