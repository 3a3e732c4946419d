/*
 * Applies painting modifiers to the container's view: backgrounds, borders, indications and image
 * painters. Drawables, colour filters and border widths arrive as flows collected through the
 * context. Each new value replaces the previous one on the view and triggers invalidate where
 * needed. Borders go through BackgroundResolver with the existing background, and its callback
 * provides a LayerHandle for stroke width and tint.
 */
package app.semantics.bind

import android.graphics.ColorFilter
import android.graphics.Paint
import android.view.View
import android.widget.ImageView
import app.compare.BackgroundResolver
import app.drawable.PainterDrawables
import app.indication.IndicationApplier
import app.layer.LayerHandle
import app.layout.ContentScale
import app.lifecycle.collect.collectFlow
import app.painter.Brush
import app.painter.SolidColor
import app.result.mapLoadable
import app.screen2.ViewTags
import app.units.dimension
import dynamic.context.DynamicContext
import modifier.BackgroundModifier
import modifier.BorderModifier
import modifier.IndicationModifier
import modifier.ModifierBase
import modifier.PainterModifier
import ui.colorfilter.ColorFilterFactory
import ui.colorfilter.bindColor

suspend fun applyBackgroundPainter(context: DynamicContext, modifier: ModifierBase) {
    when (modifier) {
        is BackgroundModifier -> {
            // Backgrounds go on the root view, while applyImagePainter targets container.view
            // itself.
            val rootView = context.container.view.rootView

            val drawable = PainterDrawables.resolvePainter(context, modifier.painter)

            context.collectFlow(drawable) {
                rootView.background = it
            }
        }
        is BorderModifier -> applyBackgroundStyle(context, modifier)
        is IndicationModifier -> IndicationApplier.applyIndication(context, modifier.indication)
        is PainterModifier -> applyImagePainter(context, modifier)
    }
}

private suspend fun applyImagePainter(context: DynamicContext, painterModifier: PainterModifier) {
    val view = context.container.view

    // Only the container's own view is checked, not its root view; any other view type makes
    // binding fail with IllegalArgumentException.
    if (view !is ImageView) {
        throw IllegalArgumentException("PainterModifier can be applied only to `ImageView`")
    }

    view.scaleType = painterModifier.contentScale.toScaleType()

    context.collectFlow(PainterDrawables.resolvePainter(context, painterModifier.painter)) {
        view.setImageDrawable(it)
    }

    // A null colorFilter, or a null flow from createColorFilter, leaves the image unfiltered; no
    // earlier filter is cleared here.
    painterModifier.colorFilter?.let { colorFilter ->
        ColorFilterFactory.createColorFilter(context, colorFilter)?.let { filterFlow ->
            context.collectFlow(filterFlow) {
                view.setColorFilterAsLayerPaint(it)
            }
        }
    }
}

fun applyBackgroundStyle(context: DynamicContext, border: BorderModifier) {
    val view = context.container.view.rootView

    // The existing background and the border shape go to resolveBackground, whose result replaces
    // the background; the lambda gets a context c and a LayerHandle h for binding width and tint.
    view.background = BackgroundResolver.resolveBackground(context, view.background, border.shape) { c, h ->
        c.collectFlow(
            c.resolve(border.width)
                .mapLoadable { c.resourceContext.dimension(it).value }
        ) {
            // The width in pixels goes to h.strokeWidth; invalidate is needed so the root view
            // redraws with it.
            h.strokeWidth = it
            view.invalidate()
        }

        h.applyTint(c, border.brush)
    }
}

private fun View.setColorFilterAsLayerPaint(filter: ColorFilter?) {
    // A fresh Paint carries only the filter; it is stored in ViewTags, then setLayerPaint applies
    // it when the view draws through a layer.
    val paint = Paint()
    paint.colorFilter = filter
    ViewTags.setPaint(this, paint)
    setLayerPaint(paint)
}

private fun LayerHandle.applyTint(context: DynamicContext, brush: Brush) {
    val view = context.container.view.rootView
    // Only SolidColor brushes are bound; any other Brush leaves the tint as it is.
    when (brush) {
        is SolidColor -> {
            context.bindColor(brush.value) {
                setTint(it)
                view.invalidate()
            }
        }
    }
}

private fun ContentScale.toScaleType(): ImageView.ScaleType {
    return when(this) {
        // None maps to CENTER, so the image is shown unscaled and centered.
        ContentScale.None -> ImageView.ScaleType.CENTER
        // CENTER_CROP scales to fill the view while keeping the aspect ratio and cuts off the
        // overflow.
        ContentScale.Crop -> ImageView.ScaleType.CENTER_CROP
        ContentScale.Fit -> ImageView.ScaleType.FIT_CENTER
        // FIT_XY stretches to the view's bounds without keeping the aspect ratio.
        ContentScale.FillBounds -> ImageView.ScaleType.FIT_XY
        ContentScale.Inside -> ImageView.ScaleType.CENTER_INSIDE
    }
}
