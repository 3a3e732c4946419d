/*
 * Five ad unit kinds, each serialized as the short code in its SerialName annotation instead of
 * the constant name.
 */
package app.advertising

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.quarato.feature.advertising.domain.entity.AdUnitType")
enum class AdUnitType {
    @SerialName("int")
    Interstitial,

    @SerialName("adv_nav")
    AdvancedNav,

    @SerialName("ban")
    Banner,

    @SerialName("adv_nav_banner")
    AdvancedNavBanner,

    @SerialName("app_op")
    AppOpen,
}
