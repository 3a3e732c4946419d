/*
 * Serializable ripple indication holding whether it is bounded, plus a shape and color that are
 * serialized with contextual serializers.
 */
package app.settings2

import graphics.Color2 as Color
import kotlinx.serialization.Contextual
import kotlinx.serialization.Serializable
import app.shape.ShapeDefaults
import app.shape.Shape

@Serializable
data class RippleIndication(
    val bounded: Boolean = true,
    @Contextual val shape: Shape = ShapeDefaults.defaultShape,
    @Contextual val color: Color = Color.Unset,
) : IndicationBase()
