/*
 * Serializable record of whether a network change occurred, with the from and to values kept as
 * plain strings.
 */
package serverlogs.entity

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.quarato.feature.serverlogs.domain.entity.NetworkChange")
data class NetworkChange(
    @SerialName("occurred")
    val occurred: Boolean,
    @SerialName("from")
    val from: String,
    @SerialName("to")
    val to: String
)
