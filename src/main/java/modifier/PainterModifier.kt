/*
 * Describes drawing a Painter with a content scale and an optional color filter, as a serializable
 * data class.
 */
package modifier

import app.color.ColorFilterSerializer
import app.layout.ContentScale
import app.painter.Painter
import graphics.ColorFilter2 as ColorFilter
import kotlinx.serialization.Contextual
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Serializing the painter needs a contextual serializer registered at runtime, while colorFilter
 * goes through ColorFilterSerializer.
 */
@Serializable
@SerialName("com.quarato.base.dynamiccontent.domain.entity.modifier.PainterModifier")
data class PainterModifier(
    @Contextual
    @SerialName("painter")
    val painter: Painter,
    @SerialName("contentScale")
    val contentScale: ContentScale = ContentScale.Inside,
    @Serializable(with = ColorFilterSerializer::class)
    @SerialName("colorFilter")
    val colorFilter: ColorFilter? = null,
) : ModifierBase()
