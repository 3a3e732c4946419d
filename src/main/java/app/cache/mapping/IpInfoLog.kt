/*
 * Serializable IP address and country code pair, with the code serialized as cc.
 */
package app.cache.mapping

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.quarato.feature.meldazo.domain.entities.IpInfoLog")
data class IpInfoLog(
    val ip: String,
    @SerialName("cc") val countryCode: String
)
