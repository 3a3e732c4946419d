/*
 * Serializable banner placement whose constants are written as lowercase "top", "bottom" and
 * "hidden".
 */
package banner

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.quarato.feature.subscription.banner.domain.entities.Position")
enum class Position {
    @SerialName("top")
    TOP,

    @SerialName("bottom")
    BOTTOM,

    @SerialName("hidden")
    HIDDEN,
}
