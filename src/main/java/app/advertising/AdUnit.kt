/*
 * Pairs an AdUnitType with a string identifier; both JSON keys, type and identifier, have no
 * default.
 */
package app.advertising

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.quarato.feature.advertising.domain.entity.AdUnit")
data class AdUnit(
    @SerialName("type") val adUnitType: AdUnitType,
    @SerialName("identifier") val identifier: String
)
