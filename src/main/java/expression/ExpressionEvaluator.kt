/*
 * Turns a window-insets description into concrete pixel insets read from a WindowInsetsCompat. The
 * single evaluate method recurses through added and union groups and maps each leaf type to the
 * matching WindowInsetsCompat type mask. An IgnoreVisibility wrapper switches that leaf lookup to
 * getInsetsIgnoringVisibility.
 */
package expression

import androidx.core.graphics.Insets
import androidx.core.view.WindowInsetsCompat
import app.layout.WindowInsets2 as WindowInsets
import app.layout.WindowInsets2.InsetsType

/**
 * Resolves a [WindowInsets] description to concrete [Insets] of the given [WindowInsetsCompat].
 *
 * Added insets are summed, union insets take the per-side maximum, and
 * [InsetsType.IgnoreVisibility] reads the insets regardless of their visibility.
 */
object ExpressionEvaluator {
    /**
     * Recursion ends at leaf types, and a group's members are evaluated first and then folded left
     * to right. reduce throws on an empty list, so every added or union group needs at least one
     * member. For example, left insets of 10 and 24 give 34 in an added group and 24 in a union
     * group.
     */
    fun evaluate(context: WindowInsetsCompat, insets: WindowInsets): Insets = when (insets) {
        is WindowInsets.FlatAddedInsets -> insets.insets.map { evaluate(context, it) }.reduce { acc, dimensions -> Insets.add(acc, dimensions) }
        is WindowInsets.FlatUnionInsets -> insets.insets.map { evaluate(context, it) }.reduce { acc, dimensions -> Insets.max(acc, dimensions) }
        // Each leaf reads the insets of the WindowInsetsCompat type mask with the same name.
        InsetsType.CaptionBar -> context.getInsets(WindowInsetsCompat.Type.captionBar())
        InsetsType.DisplayCutout -> context.getInsets(WindowInsetsCompat.Type.displayCutout())
        InsetsType.Ime -> context.getInsets(WindowInsetsCompat.Type.ime())
        InsetsType.MandatorySystemGestures -> context.getInsets(WindowInsetsCompat.Type.mandatorySystemGestures())
        InsetsType.NavigationBars -> context.getInsets(WindowInsetsCompat.Type.navigationBars())
        InsetsType.StatusBars -> context.getInsets(WindowInsetsCompat.Type.statusBars())
        InsetsType.SystemBars -> context.getInsets(WindowInsetsCompat.Type.systemBars())
        InsetsType.SystemGestures -> context.getInsets(WindowInsetsCompat.Type.systemGestures())
        InsetsType.TappableElement -> context.getInsets(WindowInsetsCompat.Type.tappableElement())
        // Waterfall insets come from the display cutout, not from a type mask, and with no cutout
        // the result is zero on every side.
        InsetsType.Waterfall -> context.displayCutout?.waterfallInsets ?: Insets.NONE
        is InsetsType.IgnoreVisibility -> when (insets.insets) {
            // This inner when lists only leaf types, so the wrapped value is always a single leaf
            // and never a group.
            InsetsType.CaptionBar -> context.getInsetsIgnoringVisibility(WindowInsetsCompat.Type.captionBar())
            InsetsType.DisplayCutout -> context.getInsetsIgnoringVisibility(WindowInsetsCompat.Type.displayCutout())
            InsetsType.Ime -> context.getInsetsIgnoringVisibility(WindowInsetsCompat.Type.ime())
            InsetsType.MandatorySystemGestures -> context.getInsetsIgnoringVisibility(WindowInsetsCompat.Type.mandatorySystemGestures())
            InsetsType.NavigationBars -> context.getInsetsIgnoringVisibility(WindowInsetsCompat.Type.navigationBars())
            InsetsType.StatusBars -> context.getInsetsIgnoringVisibility(WindowInsetsCompat.Type.statusBars())
            InsetsType.SystemBars -> context.getInsetsIgnoringVisibility(WindowInsetsCompat.Type.systemBars())
            InsetsType.SystemGestures -> context.getInsetsIgnoringVisibility(WindowInsetsCompat.Type.systemGestures())
            InsetsType.TappableElement -> context.getInsetsIgnoringVisibility(WindowInsetsCompat.Type.tappableElement())
            // Waterfall has no visibility, so it reads the display cutout as above.
            InsetsType.Waterfall -> context.displayCutout?.waterfallInsets ?: Insets.NONE
        }
    }
}
