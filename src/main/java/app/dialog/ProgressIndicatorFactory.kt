/*
 * Builds a frame that holds an indeterminate circular indicator and styles it from the
 * description. An optional color flow sets the indicator color, the stroke width sets the track
 * thickness in pixels, and the background color flow sets the track color. Both flows are
 * collected on the dynamic context, so later emissions restyle the view.
 */
package app.dialog

import android.content.res.ColorStateList
import android.view.View
import app.dynamiccontent.entity.CircularProgressIndicator2
import app.lifecycle.collect.collectFlow
import app.result.mapLoadable
import app.units.DimensionResolver
import dynamic.context.DynamicContext
import graphics.Color2
import ui.colorfilter.ColorResolver

fun createIndicator(
    dynamicContext: DynamicContext,
    progress: CircularProgressIndicator2,
): View {
    val progressIndicatorFrame = ProgressIndicatorFrame(
        context = dynamicContext.container.view.context,
    )

    val indicator = progressIndicatorFrame.indicator
    indicator.isIndeterminate = true

    // An Unset color skips this step and keeps the indicator's default color, and so does a null
    // flow from the resolver.
    progress.color.takeIf { it != Color2.Unset }?.let { color ->
        ColorResolver.resolveColor(dynamicContext, color)?.let { flow ->
            dynamicContext.collectFlow(flow) { colorStateList ->
                indicator.setIndicatorColor(colorStateList.defaultColor)
            }
        }
    }

    val trackThickness = DimensionResolver.toPixels(
        dynamicContext.resourceContext,
        progress.strokeWidth
    )

    indicator.setTrackThickness(trackThickness)

    dynamicContext.collectFlow(
        ColorResolver.resolveColor(dynamicContext, progress.backgroundColor)
            .mapLoadable(transformer = ColorStateList::getDefaultColor),
        indicator::setTrackColor,
    )

    return progressIndicatorFrame
}
