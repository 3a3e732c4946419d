package app.settings2

import color.Color
import kotlinx.serialization.Contextual
import kotlinx.serialization.Serializable
import shape.DefaultShape
import app.shape.Shape

/**
 * Shape and Color need contextual serializers registered in the SerializersModule.
 */
@Serializable
data class Ripple(
    val bounded: Boolean = true,
    @Contextual val shape: Shape = DefaultShape,
    @Contextual val color: Color = Color.Unset,
) : IndicationBase()
