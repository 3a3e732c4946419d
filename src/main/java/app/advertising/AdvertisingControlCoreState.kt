/*
 * Bundles the full-screen ad state and the ad-session threshold state into one serializable value,
 * using snake_case keys; a missing part decodes to a fresh default instance.
 */
package app.advertising

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.quarato.feature.advertising.domain.entity.AdvertisingControlCoreState")
public data class AdvertisingControlCoreState(
    @SerialName("full_screen_ad_state")
    val fullScreenAdState: FullScreenAdState = FullScreenAdState(),
    @SerialName("ad_session_threshold_state")
    val adSessionThresholdState: AdSessionThresholdState = AdSessionThresholdState()
) {

    public companion object
}
