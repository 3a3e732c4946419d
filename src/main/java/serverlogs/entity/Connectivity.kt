/*
 * Records the internet connectivity state before and after a connection, as two serialized
 * strings.
 */
package serverlogs.entity

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.quarato.feature.serverlogs.domain.entity.Connectivity")
data class Connectivity(
    @SerialName("internet_connectivity_before")
    val networkStateBeforeConnection: String,
    @SerialName("internet_connectivity_after")
    val networkStateAfterConnection: String
) {
    /**
     * Empty, so extensions can be declared on it.
     */
    companion object;
}
