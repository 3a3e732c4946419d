/*
 * Resolves a Color2 into a Loadable ColorStateList and hands it, with a callback, to
 * LifecycleCollector. Unset yields plain red, hex and resource colors are computed at once, and a
 * ValueColor follows a reference from the DynamicContext, resolving each delivered color again.
 */
package ui.colorfilter

import android.content.res.ColorStateList
import android.graphics.Color
import androidx.core.content.ContextCompat
import app.lifecycle.collect.LifecycleCollector
import app.result.Loadable
import app.result.asFailure
import app.result.asSuccess
import app.result.unwrap
import dynamic.context.DynamicContext
import graphics.Color2
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.transformLatest

object ColorResolver {

    fun bindColor(context: DynamicContext, color: Color2, handler: (value: ColorStateList) -> Unit) {
        LifecycleCollector.collectFlow(context, resolveColor(context, color), handler)
    }

    private fun parseHexColor(context: DynamicContext, color: Color2.HexColor): ColorStateList =
        ColorStateList.valueOf(Color.parseColor(color.value))

    private fun resolveColorResource(
        context: DynamicContext,
        color: Color2.ResourceColor
    ): ColorStateList {
        val view = context.container.view
        val errorMessage = "Can't find color with id `${color.value}`"
        // getIdentifier returns 0 for an unknown name, and ContextCompat.getColorStateList may
        // return null; both cases end in the IllegalArgumentException.
        return view.resources
            .getIdentifier(color.value, "color", view.context.packageName)
            .takeIf { it != 0 }
            ?.let { id -> ContextCompat.getColorStateList(view.context, id) }
            ?: throw IllegalArgumentException(errorMessage)
    }

    /**
     * Hex and resource colors are computed before this returns, so a malformed hex string or a
     * missing resource throws from resolveColor itself. For a ValueColor, transformLatest cancels
     * any resolution still running for an older reference value when a newer one arrives.
     */
    fun resolveColor(context: DynamicContext, color: Color2): Loadable<ColorStateList> =
        when (color) {
            Color2.Unset -> ColorStateList.valueOf(Color.RED).asFailure()
            is Color2.HexColor -> parseHexColor(context, color).asFailure()
            is Color2.ResourceColor -> resolveColorResource(context, color).asFailure()
            // Follows the referenced color and re-resolves it whenever the reference changes.
            is Color2.ValueColor ->
                context.resolveRef(color.value).unwrap()
                    .transformLatest { value: Color2 -> emitAll(resolveColor(context, value).unwrap()) }
                    .asSuccess()
        }
}
