/*
 * A border drawn around a shape: a stroke width, a brush to paint it with and the shape,
 * serializable under a fixed name; two more constructors build it from a stroke or a plain colour.
 */
package modifier

import app.painter.Brush
import app.painter.SolidColor
import app.result.Status
import app.shape.Shape
import app.units.DimensionValue
import graphics.BorderStroke
import graphics.Color2
import kotlinx.serialization.Contextual
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** A stroke of [width] painted with [brush] around [shape]. */
@Serializable
@SerialName("com.quarato.base.dynamiccontent.domain.entity.modifier.BorderModifier")
data class BorderModifier(
    @Contextual val width: Status<@Contextual DimensionValue>,
    @Contextual val brush: Brush,
    @Contextual val shape: Shape,
) : ModifierBase() {
    /**
     * Takes the width and brush out of the stroke; the shape is given separately.
     */
    constructor(border: BorderStroke, shape: Shape) : this(border.width, border.brush, shape)

    /**
     * A plain colour becomes a solid-colour brush.
     */
    constructor(width: Status<DimensionValue>, color: Color2, shape: Shape) : this(width, SolidColor(color), shape)
}
