package app.constraint

import androidx.constraintlayout.widget.ConstraintLayout
import app.constraint2.MarginedLink
import app.display.Density
import app.units.toPx

/**
 * A side-effect function that applies the start margins of a [MarginedLink] configuration
 * to a [ConstraintLayout.LayoutParams] instance.
 *
 * It maps the start margin values (including the `goneStartMargin`) from the declarative
 * constraint model to the corresponding properties in the Android layout parameters.
 *
 * @property target The [ConstraintLayout.LayoutParams] instance to be modified.
 * @property margins The source [MarginedLink] configuration containing the desired start
 * and Gone start margin values.
 * @property resolver The [Density] used for converting [app.units.DimensionValue] values
 * to pixel values.
 */
internal class StartMarginApplier(
    private val target: ConstraintLayout.LayoutParams,
    private val margins: MarginedLink,
    private val resolver: Density,
) : () -> Unit {
    /**
     * Applies the start margins and their Gone states from the [margins] config
     * to the [target] [ConstraintLayout.LayoutParams].
     */
    override fun invoke() {
        // Mutates the params in place. The change shows only once these params are laid out again.
        // Pixel values depend on the resolver density.
        target.marginStart = with(resolver) { margins.margin.toPx() }
        // ConstraintLayout uses goneStartMargin instead of marginStart only while the view this
        // start side is constrained to is GONE.
        target.goneStartMargin = with(resolver) { margins.goneMargin.toPx() }
    }
}
