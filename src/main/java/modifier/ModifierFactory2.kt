/*
 * Builds a graphics-layer modifier from shadow and clip settings, passing the shape and both
 * shadow colors through unchanged.
 */
package modifier

import app.result.Status
import app.shape.Shape
import app.units.DimensionValue
import graphics.Color2 as Color

// Returns the empty modifier when neither a shadow nor clipping is needed.
fun createModifier(
    shadowElevation: Status<DimensionValue>,
    shape: Shape,
    clip: Boolean,
    ambientShadowColor: Color,
    spotShadowColor: Color
): Modifier {
    // Either an elevation that differs from ModifierDefaults.getZeroModifier() or clip set to true
    // is enough to produce a graphics layer.
    return if (shadowElevation == ModifierDefaults.getZeroModifier() && !clip) {
        Modifier
    } else {
        GraphicsLayerModifier(
            shape = shape,
            clip = clip,
            shadowElevation = shadowElevation,
            ambientShadowColor = ambientShadowColor,
            spotShadowColor = spotShadowColor
        )
    }
}
