/*
 * Serializable record of the server a report refers to, holding its id, protocol, port and
 * selection.
 */
package serverlogs.entity

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.quarato.feature.serverlogs.domain.entity.ServerDetails")
data class ServerDetails(
    @SerialName("id")
    val id: String,
    @SerialName("protocol")
    val protocol: String,
    @SerialName("port")
    val port: Int,
    @SerialName("server_selection")
    val selection: String
) {
    companion object {

        // Placeholder used when no server details are available.
        val EMPTY = ServerDetails("", "", 0, "")

        /**
         * Returns the shared EMPTY instance, which MetricsMetadata uses as its default server
         * details.
         */
        fun getEmpty() = EMPTY
    }
}
