/*
 * Four ad kinds, serialized by the strings in their SerialName annotations rather than by constant
 * names.
 */
package app.advertising

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.quarato.feature.advertising.domain.entity.AdType")
enum class AdType2 {
    @SerialName("fullscreen_ad")
    FULLSCREEN_AD,

    @SerialName("native_banner_ad")
    NATIVE_BANNER_AD,

    @SerialName("banner_ad")
    BANNER_AD,

    /**
     * Its string lacks the _ad suffix.
     */
    @SerialName("app_open")
    APP_OPEN_AD,
}
