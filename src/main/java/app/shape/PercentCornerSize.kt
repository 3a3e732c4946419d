/*
 * Corner size given as a percentage, checked on construction to lie within 0 to 100.
 */
package app.shape

import app.units.Percent
import app.units.PercentFactory

data class PercentCornerSize(val percent: Percent) : CornerSize() {
    init {
        // Both bounds are inclusive; a value outside them makes construction throw
        // IllegalArgumentException.
        require(percent in MIN_PERCENT..MAX_PERCENT) { "The percent should be in the range of [0, 100]" }
    }

    companion object {
        private val MIN_PERCENT = PercentFactory.of(0)
        private val MAX_PERCENT = PercentFactory.of(100)
    }
}
