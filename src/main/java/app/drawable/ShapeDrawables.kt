/*
 * Builds a ShapedDrawable by mapping the painter's shape to a layout through the dynamic context,
 * then lets the brush set its fill color.
 */
package app.drawable

import android.graphics.drawable.Drawable
import app.mapping3.mapLayout
import app.painter.Brush
import app.painter.ShapePainter
import app.painter.SolidColor
import dynamic.context.DynamicContext
import shapes.ShapedDrawable
import ui.colorfilter.ColorResolver

object ShapeDrawables {

    private fun applyBrush(context: DynamicContext, svgDrawable: ShapedDrawable, brush: Brush) {
        // Only SolidColor brushes are handled; ColorResolver.bindColor receives a callback that
        // sets the fill color on the drawable.
        when(brush) {
            is SolidColor -> ColorResolver.bindColor(context, brush.color) { svgDrawable.setFillColor(it) }
        }
    }

    fun createShapeDrawable(context: DynamicContext, painter: ShapePainter): Drawable {
        val layout = mapLayout(context, painter.shape)
        val shapeDrawable = ShapedDrawable(layout)
        applyBrush(context, shapeDrawable, painter.brush)
        return shapeDrawable
    }
}
