/*
 * Serializable record of when a full-screen ad was last shown; a missing field decodes to 0.
 */
package app.advertising

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.quarato.feature.advertising.domain.entity.FullScreenAdState")
data class FullScreenAdState(
    @SerialName("last_full_screen_ad_shown_timestamp")
    val lastFullScreenAdShownTimestamp: Long = 0L,
)
