/*
 * Marks a server as picked automatically or chosen by hand, serialized as "autopicked" or
 * "manual".
 */
package app.vpn.connection

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.quarato.feature.vpn.connection.domain.entities.ServerSelection")
enum class ServerSelection {

    @SerialName("autopicked")
    AUTO_PICKED,

    @SerialName("manual")
    MANUAL
}
