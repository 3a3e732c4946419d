package app.constraint

import androidx.constraintlayout.widget.ConstraintLayout
import app.constraint2.MarginedLink
import app.display.Density
import app.units.toPx

/**
 * Functional object responsible for applying end margins from a [MarginedLink]
 * configuration model to a [ConstraintLayout.LayoutParams] instance.
 *
 * @property target The [ConstraintLayout.LayoutParams] instance whose properties will be modified.
 * @property margins The source configuration containing the desired margin values in
 * [app.units.DimensionValue] units.
 * @property resolver The [Density] used to resolve [app.units.DimensionValue] values
 * into pixel values.
 */
internal class EndMarginSetter(
    private val target: ConstraintLayout.LayoutParams,
    private val margins: MarginedLink,
    private val resolver: Density,
) : () -> Unit {

    /**
     * Applies the end margins from the configuration to the [target].
     * Resolves the raw [app.units.DimensionValue] values to pixel values using [resolver].
     */
    override fun invoke() {
        // Same writes as EndMarginApplier. The params are mutated in place and take effect on the
        // next layout pass.
        target.marginEnd = with(resolver) { margins.margin.toPx() }
        // This value applies only while the view this end side is constrained to is GONE.
        target.goneEndMargin = with(resolver) { margins.goneMargin.toPx() }
    }
}
