/*
 * Applies layout modifiers to the container's root view, dispatched by modifier type. Relative
 * padding, size and wrap-content write the root view's padding or layout params directly. Inset
 * padding is registered through applyWindowInsets and recomputed each time insets are delivered.
 * Size and wrap-content edit the existing layoutParams object and then reassign it, so the view is
 * laid out again.
 */
package app.semantics.bind

import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import androidx.core.view.WindowInsetsCompat
import app.units.DimensionValue
import app.units.pixels
import dynamic.context.DynamicContext
import expression.evaluate
import modifier.Direction
import modifier.InsetsPaddingModifier
import modifier.LayoutModifier
import modifier.PaddingModifier
import modifier.ScrollingLayoutModifier
import modifier.SizeModifier
import modifier.WrapContentModifier
import modifier.GraphicsLayerModifier
import view.util.applyWindowInsets

fun applyModifier(context: DynamicContext, modifier: LayoutModifier) {
    when(modifier) {
        is GraphicsLayerModifier -> applyOutlineStyle(context, modifier)
        is InsetsPaddingModifier -> applyPadding(context, modifier)
        is PaddingModifier -> applyRelativePadding(context, modifier)
        is ScrollingLayoutModifier -> ScrollingLayoutBinder.applyScrollingLayout(context, modifier)
        is SizeModifier -> applySize(context, modifier)
        is WrapContentModifier -> applyWrapContent(context, modifier)
    }
}

private fun applyPadding(context: DynamicContext, modifier: InsetsPaddingModifier) {
    // The padding that is set is initialPadding plus the evaluated insets, not the current padding
    // plus insets; e.g. an initial top of 8 and a top inset of 24 give 32 on every pass.
    context.container.view.rootView.applyWindowInsets { v, insets, initialPadding, initialMargin ->
        applyPaddingInsets(modifier, v, insets, initialPadding, initialMargin)
    }
}

private fun applyRelativePadding(context: DynamicContext, modifier: PaddingModifier) {
    val rootView = context.container.view.rootView
    val resourceContext = context.resourceContext

    // Relative padding means start and end swap sides in right-to-left layouts; each
    // DimensionValue is converted to whole pixels by the resource context.
    rootView.setPaddingRelative(
        resourceContext.pixels(modifier.start),
        resourceContext.pixels(modifier.top),
        resourceContext.pixels(modifier.end),
        resourceContext.pixels(modifier.bottom),
    )
}

private fun applySize(context: DynamicContext, modifier: SizeModifier) {
    val rootView = context.container.view.rootView
    val layoutParams = rootView.layoutParams

    // fn is the width or height setter, so a NaN value never reaches layoutParams.
    fun DimensionValue.resolveDimension(fn: (Int) -> Unit) {
        // NaN leaves the current size unchanged
        if (value.isNaN()) return

        fn(
            when (value) {
                // Positive infinity marks filling the parent: a width of Infinity becomes
                // MATCH_PARENT (-1) instead of a pixel count.
                Float.POSITIVE_INFINITY -> ViewGroup.LayoutParams.MATCH_PARENT
                else -> context.resourceContext.pixels(this)
            }
        )
    }

    modifier.width.resolveDimension { layoutParams.width = it }
    modifier.height.resolveDimension { layoutParams.height = it }

    // Reassigning the params object makes the view request a new layout; changing the fields alone
    // would not.
    rootView.layoutParams = layoutParams
}

private fun applyWrapContent(context: dynamic.context.DynamicContext, modifier: WrapContentModifier) {
    val rootView = context.container.view.rootView
    val layoutParams = rootView.layoutParams

    // Any other direction leaves both dimensions untouched, but the params are still reassigned
    // below.
    when(modifier.direction) {
        Direction.Both -> {
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
        }
        Direction.Vertical -> layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
        Direction.Horizontal -> layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
        else -> {}
    }

    rootView.layoutParams = layoutParams
}

private fun applyPaddingInsets(
    modifier: InsetsPaddingModifier,
    v: View,
    insets: WindowInsetsCompat,
    initialPadding: Rect,
    initialMargin: Rect
): WindowInsetsCompat {
    // evaluate turns the modifier's inset description into per-side amounts for the current
    // insets.
    val evaluatedPadding = evaluate(insets, modifier.insets)

    // Absolute left and right are used here, unlike applyRelativePadding, so the sides do not swap
    // in RTL.
    v.setPadding(
        initialPadding.left + evaluatedPadding.left,
        initialPadding.top + evaluatedPadding.top,
        initialPadding.right + evaluatedPadding.right,
        initialPadding.bottom + evaluatedPadding.bottom
    )

    return insets
}
