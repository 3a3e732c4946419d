/*
 * Serializable painter whose brush and shape are contextual, so their serializers come from the
 * serializers module at runtime.
 */
package app.painter

import app.shape.Shape
import graphics.Color2
import kotlinx.serialization.Contextual
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.quarato.base.dynamiccontent.domain.entity.graphics.painter.ShapePainter")
data class ShapePainter(
    @Contextual val brush: Brush,
    @Contextual val shape: Shape
): Painter() {
    /**
     * Shorthand that wraps one color in a SolidColor brush.
     */
    constructor(color: Color2, shape: Shape): this(
        SolidColor(color), shape
    )
}
