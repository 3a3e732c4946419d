/*
 * Turns a Painter into a Loadable drawable by its subtype: shape painters go to ShapeDrawables,
 * SVG painters to PictureDrawables, and async painters resolve their inner painter inside a flow.
 */
package app.drawable

import android.graphics.drawable.Drawable
import app.painter.AsyncPainter
import app.painter.Painter
import app.painter.ShapePainter
import app.painter.SvgPainter
import app.result.Failure
import app.result.Loadable
import app.result.Success
import app.result.unwrap
import dynamic.context.DynamicContext
import kotlinx.coroutines.flow.*

object PainterDrawables {

    suspend fun resolvePainter(context: DynamicContext, painter: Painter): Loadable<Drawable> {
        return when(painter) {
            is AsyncPainter -> {
                // The inner painter is resolved only when the flow is collected, and flatMapLatest
                // then switches to the flow that unwrap returns for that result.
                Success(flow { emit(resolvePainter(context, painter.painter)) }.flatMapLatest {
                    it.unwrap()
                })
            }
            is ShapePainter -> Failure(ShapeDrawables.createShapeDrawable(context, painter))
            is SvgPainter -> Failure(PictureDrawables.loadPictureDrawable(context, painter))
        }
    }
}
