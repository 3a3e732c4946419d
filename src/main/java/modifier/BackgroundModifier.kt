package modifier

import app.painter.Painter
import app.painter.ShapePainter
import app.painter.SolidColor
import app.shape.Shape
import app.shape.ShapeDefaults
import graphics.Color2
import kotlinx.serialization.Contextual
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** The element's background: a painter drawn behind its content. */
@Serializable
@SerialName("com.quarato.base.dynamiccontent.domain.entity.modifier.BackgroundModifier")
data class BackgroundModifier(
    @Contextual val painter: Painter,
) : ModifierBase() {
    /** A colour filling [shape]. */
    constructor(color: Color2, shape: Shape = ShapeDefaults.none) : this(ShapePainter(SolidColor(color), shape))
}
