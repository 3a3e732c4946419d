package app.constraint2

import app.units.DimensionValue

/**
 * Specifies the dimension of the view.
 */
sealed class Dimension {
    /**
     * Make the dimension be exactly what you specified.
     */
    data class Value(val dimension: DimensionValue) : Dimension()

    object Wrap : Dimension()

    object Match : Dimension()

    object Fixed : Dimension()

    /**
     * Internal, so code outside this module reaches it only through default.
     */
    internal object DimensionDefault : Dimension()

    companion object {
        /**
         * Each read returns the same DimensionDefault object.
         */
        val default: Dimension get() = DimensionDefault
    }
}
