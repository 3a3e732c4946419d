/*
 * Turns the app's ColorFilter2 descriptions into Android ColorFilter objects wrapped in Loadable.
 * Colors come from ColorResolver.resolveColor, and each filter is built from the default color of
 * each resolved state list. A lighting description combines two resolved colors into a
 * LightingColorFilter. A tint description maps one color into a BlendModeColorFilter on Android Q
 * and later, or into a PorterDuffColorFilter before that, with BlendMode2 translated by the two
 * extension mappings.
 */
package ui.colorfilter

import android.annotation.SuppressLint
import android.content.res.ColorStateList
import android.graphics.BlendMode
import android.graphics.BlendModeColorFilter
import android.graphics.ColorFilter
import android.graphics.LightingColorFilter
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.os.Build
import app.result.Loadable
import app.result.combine
import app.result.mapLoadable
import dynamic.context.DynamicContext
import graphics.BlendMode2
import graphics.ColorFilter2
import graphics.LightingColorFilter2
import graphics.TintColorFilter

object ColorFilterFactory {

    /**
     * NewApi is suppressed because android.graphics.BlendMode exists only from API 29; the call in
     * buildTintFilter sits behind an SDK_INT check, and any other caller needs the same guard.
     */
    @SuppressLint("NewApi")
    fun BlendMode2.toBlendMode(): BlendMode = when (this) {
        BlendMode2.Clear -> BlendMode.CLEAR
        BlendMode2.Src -> BlendMode.SRC
        BlendMode2.Dst -> BlendMode.DST
        BlendMode2.SrcOver -> BlendMode.SRC_OVER
        BlendMode2.DstOver -> BlendMode.DST_OVER
        BlendMode2.SrcIn -> BlendMode.SRC_IN
        BlendMode2.DstIn -> BlendMode.DST_IN
        BlendMode2.SrcOut -> BlendMode.SRC_OUT
        BlendMode2.DstOut -> BlendMode.DST_OUT
        BlendMode2.SrcAtop -> BlendMode.SRC_ATOP
        BlendMode2.DstAtop -> BlendMode.DST_ATOP
        BlendMode2.Xor -> BlendMode.XOR
        BlendMode2.Plus -> BlendMode.PLUS
        BlendMode2.Modulate -> BlendMode.MODULATE
        BlendMode2.Screen -> BlendMode.SCREEN
        BlendMode2.Overlay -> BlendMode.OVERLAY
        BlendMode2.Darken -> BlendMode.DARKEN
        BlendMode2.Lighten -> BlendMode.LIGHTEN
        BlendMode2.ColorDodge -> BlendMode.COLOR_DODGE
        BlendMode2.ColorBurn -> BlendMode.COLOR_BURN
        BlendMode2.Hardlight -> BlendMode.HARD_LIGHT
        BlendMode2.Softlight -> BlendMode.SOFT_LIGHT
        BlendMode2.Difference -> BlendMode.DIFFERENCE
        BlendMode2.Exclusion -> BlendMode.EXCLUSION
        BlendMode2.Multiply -> BlendMode.MULTIPLY
        BlendMode2.Hue -> BlendMode.HUE
        BlendMode2.Saturation -> BlendMode.SATURATION
        BlendMode2.Color -> BlendMode.COLOR
        BlendMode2.Luminosity -> BlendMode.LUMINOSITY
    }

    // Modes without a PorterDuff counterpart fall back to SRC_OVER.
    fun BlendMode2.toPorterDuffMode(): PorterDuff.Mode = when (this) {
        BlendMode2.Clear -> PorterDuff.Mode.CLEAR
        BlendMode2.Src -> PorterDuff.Mode.SRC
        BlendMode2.Dst -> PorterDuff.Mode.DST
        BlendMode2.SrcOver -> PorterDuff.Mode.SRC_OVER
        BlendMode2.DstOver -> PorterDuff.Mode.DST_OVER
        BlendMode2.SrcIn -> PorterDuff.Mode.SRC_IN
        BlendMode2.DstIn -> PorterDuff.Mode.DST_IN
        BlendMode2.SrcOut -> PorterDuff.Mode.SRC_OUT
        BlendMode2.DstOut -> PorterDuff.Mode.DST_OUT
        BlendMode2.SrcAtop -> PorterDuff.Mode.SRC_ATOP
        BlendMode2.DstAtop -> PorterDuff.Mode.DST_ATOP
        BlendMode2.Xor -> PorterDuff.Mode.XOR
        // PorterDuff calls additive blending ADD, and its MULTIPLY is the modulate operation. So
        // Modulate maps to MULTIPLY, while BlendMode2.Multiply falls into the SRC_OVER group
        // below.
        BlendMode2.Plus -> PorterDuff.Mode.ADD
        BlendMode2.Modulate -> PorterDuff.Mode.MULTIPLY
        BlendMode2.Screen -> PorterDuff.Mode.SCREEN
        BlendMode2.Overlay -> PorterDuff.Mode.OVERLAY
        BlendMode2.Darken -> PorterDuff.Mode.DARKEN
        BlendMode2.Lighten -> PorterDuff.Mode.LIGHTEN
        BlendMode2.ColorDodge,
        BlendMode2.ColorBurn,
        BlendMode2.Hardlight,
        BlendMode2.Softlight,
        BlendMode2.Difference,
        BlendMode2.Exclusion,
        BlendMode2.Multiply,
        BlendMode2.Hue,
        BlendMode2.Saturation,
        BlendMode2.Color,
        BlendMode2.Luminosity,
        -> PorterDuff.Mode.SRC_OVER
    }

    private object LightingFilter {
        /**
         * Only each list's defaultColor is used, so state-specific colors are ignored.
         * LightingColorFilter scales each RGB channel by multiply, then adds add and clamps to
         * 255: with multiply 0x808080 and add 0x000000, a red of 200 becomes about 100.
         */
        fun createFilter(multiply: ColorStateList, add: ColorStateList): ColorFilter =
            LightingColorFilter(multiply.defaultColor, add.defaultColor)
    }

    private fun buildLightingFilter(
        context: DynamicContext,
        filter: LightingColorFilter2
    ): Loadable<ColorFilter> =
        combine(
            ColorResolver.resolveColor(context, filter.multiply),
            ColorResolver.resolveColor(context, filter.add),
            LightingFilter::createFilter
        )

    private fun buildTintFilter(
        context: DynamicContext,
        filter: TintColorFilter
    ): Loadable<ColorFilter> =
        ColorResolver.resolveColor(context, filter.color).mapLoadable { value ->
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                BlendModeColorFilter(value.defaultColor, filter.blendMode.toBlendMode())
            } else {
                PorterDuffColorFilter(value.defaultColor, filter.blendMode.toPorterDuffMode())
            }
        }

    fun createColorFilter(context: DynamicContext, filter: ColorFilter2): Loadable<ColorFilter> =
        when (filter) {
            is LightingColorFilter2 -> buildLightingFilter(context, filter)
            is TintColorFilter -> buildTintFilter(context, filter)
        }
}
