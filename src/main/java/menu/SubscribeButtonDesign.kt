/*
 * Lists the subscribe button designs, each tied by @SerialName to a fixed lowercase wire name that
 * stays the same if the Kotlin constant is renamed.
 */
package menu

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

// The serial name stays the same whatever the Kotlin package is
@Serializable
@SerialName("com.quarato.feature.menu.domain.entities.SubscribeButtonDesign")
enum class SubscribeButtonDesign {
    @SerialName("banner_free_trial_blue")
    BANNER_FREE_TRIAL_BLUE,

    @SerialName("banner_free_trial_white")
    BANNER_FREE_TRIAL_WHITE,

    @SerialName("banner_ad_free")
    BANNER_AD_FREE,

    @SerialName("button_premium_blue")
    BUTTON_PREMIUM_BLUE,

    @SerialName("button_premium_orange")
    BUTTON_PREMIUM_ORANGE,
    NONE
}
