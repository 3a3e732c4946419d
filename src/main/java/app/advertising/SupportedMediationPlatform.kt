/*
 * Lists the two mediation platforms; each serializes under its SerialName and carries a separate
 * snake_case analyticsKey string.
 */
package app.advertising

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.quarato.feature.advertising.domain.entity.SupportedMediationPlatform")
enum class SupportedMediationPlatform(val analyticsKey: String) {

    @SerialName(value = "AdMob")
    AD_MOB("ad_mob"),

    @SerialName(value = "IronSource")
    IRON_SOURCE("iron_source"),
}
