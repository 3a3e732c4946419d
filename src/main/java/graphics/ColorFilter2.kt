package graphics

import kotlinx.serialization.Contextual
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A colour filter that dynamic content draws an image through: a lighting filter or a tint.
 */
sealed class ColorFilter2

/** Multiplies each colour channel by [multiply] and adds [add]. */
@Serializable
@SerialName("com.quarato.base.dynamiccontent.domain.entity.graphics.LightingColorFilter")
data class LightingColorFilter2(
    @Contextual val multiply: Color2,
    @Contextual val add: Color2,
) : ColorFilter2()

/** Tints the image in [color]. */
@Serializable
@SerialName("com.quarato.base.dynamiccontent.domain.entity.graphics.TintColorFilter")
data class TintColorFilter(
    @Contextual val color: Color2,
) : ColorFilter2()
