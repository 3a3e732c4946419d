/*
 * Builds a view from a view spec and swaps it into a FrameLayout. The work is skipped when the
 * same spec is already attached, which the layout's tag records.
 */
package app.screen2

import analytics3.AnalyticsStringData
import analytics3.KeyValidator
import analytics3.UserProperty
import analytics3.itemLoad
import android.widget.FrameLayout
import app.dialog.buildView
import dynamic.context.DynamicContext
import viewspec.ViewSpecData

private val screenPartIdKey = KeyValidator.validateKey("screen_part_id")

suspend fun attachScreenPart(
    dynamicContext: DynamicContext,
    layout: FrameLayout,
    viewSpec: ViewSpecData,
    params: FrameLayout.LayoutParams = FrameLayout.LayoutParams(
        FrameLayout.LayoutParams.MATCH_PARENT,
        FrameLayout.LayoutParams.MATCH_PARENT
    ),
) {
    // If the viewSpec is the same, we don't need to reattach the screen part.
    if (layout.getTag(R.attr.dynamic_content_map) == viewSpec) return
    val itemLoader = dynamicContext.loadDynamicValue()
    // Inside this tracked load, the view id is dispatched as a user property before the view is
    // built.
    val view = itemLoader.load(itemLoad("dynamic_content_map") {
        dispatch(UserProperty.factory.create(screenPartIdKey, AnalyticsStringData.checkLength(viewSpec.viewId)))
        buildView(dynamicContext, viewSpec.view, params)
    })
    // The old content is removed only after the new view is built, so a failed build leaves the
    // previous screen part in place.
    layout.removeAllViews()
    layout.setDynamicContext(dynamicContext)
    layout.addView(view.rootView)
    // The tag is set last, so the early-return check matches only after a completed attach, and a
    // failed attempt is retried on the next call.
    layout.setTag(R.attr.dynamic_content_map, viewSpec)
}
