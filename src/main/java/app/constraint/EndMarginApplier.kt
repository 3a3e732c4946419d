package app.constraint

import androidx.constraintlayout.widget.ConstraintLayout
import app.constraint2.MarginedLink
import app.display.Density
import app.units.toPx

/**
 * A side-effect function that applies the end margins of a [MarginedLink] configuration
 * to a [ConstraintLayout.LayoutParams] instance.
 *
 * It maps the end margin values (including the `goneEndMargin`) from the declarative
 * constraint model to the corresponding properties in the Android layout parameters.
 *
 * @property target The [ConstraintLayout.LayoutParams] instance to be modified.
 * @property margins The source [MarginedLink] configuration containing the desired end
 * and Gone end margin values.
 * @property resolver The [Density] used for converting [app.units.DimensionValue] values
 * to pixel values.
 */
internal class EndMarginApplier(
    private val target: ConstraintLayout.LayoutParams,
    private val margins: MarginedLink,
    private val resolver: Density,
) : () -> Unit {
    /**
     * Applies the end margins and their Gone states from the [margins] config
     * to the [target] [ConstraintLayout.LayoutParams].
     */
    override fun invoke() {
        // Mutates the params in place, and nothing is copied. Pixel values come from the resolver
        // density, so they differ across screens.
        target.marginEnd = with(resolver) { margins.margin.toPx() }
        // ConstraintLayout uses goneEndMargin in place of marginEnd only while the view this end
        // side is constrained to is GONE.
        target.goneEndMargin = with(resolver) { margins.goneMargin.toPx() }
    }
}
