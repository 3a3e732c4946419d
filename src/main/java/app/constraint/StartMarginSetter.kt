package app.constraint

import androidx.constraintlayout.widget.ConstraintLayout
import app.constraint2.MarginedLink
import app.display.Density
import app.units.toPx

/**
 * Applies start margins from the constraint configuration into a [ConstraintLayout.LayoutParams]
 * instance.
 *
 * The [MarginedLink] object carries logical [app.units.DimensionValue] values,
 * which are resolved into pixels using a [Density].
 *
 * Internally it applies:
 * - marginStart
 * - goneStartMargin
 */
internal class StartMarginSetter(
    private val target: ConstraintLayout.LayoutParams,
    private val margins: MarginedLink,
    private val resolver: Density,
) : () -> Unit {

    override fun invoke() {
        // Pixels depend on the resolver density. The params are mutated in place.
        target.marginStart = with(resolver) { margins.margin.toPx() }
        // This value applies only while the start-side target is GONE.
        target.goneStartMargin = with(resolver) { margins.goneMargin.toPx() }
    }
}
