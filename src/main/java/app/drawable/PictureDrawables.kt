/*
 * Builds a PictureDrawable from an SVG painter by rendering it to a Picture on a dispatcher, then
 * puts the host view on a software layer.
 */
package app.drawable

import android.graphics.drawable.PictureDrawable
import android.view.View
import app.painter.SvgPainter
import app.screen2.layerPaint
import com.caverock.androidsvg.SVG
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import dynamic.context.DynamicContext

object PictureDrawables {

    suspend fun loadPictureDrawable(
        context: DynamicContext,
        painter: SvgPainter,
        dispatcher: CoroutineDispatcher = Dispatchers.Default
    ): PictureDrawable {
        // Parsing and rendering run on the given dispatcher, which is Default unless the caller
        // passes another.
        val picture: PictureDrawable = withContext(dispatcher) {
            val svg = SVG.h(painter.svg)
            PictureDrawable(svg.renderToPicture())
        }

        // This runs after withContext returns, so the view is touched in the caller's coroutine
        // context, not on the dispatcher.
        context.container.view.setLayerType(
            View.LAYER_TYPE_SOFTWARE,
            layerPaint(context.container.view)
        )

        return picture
    }
}
