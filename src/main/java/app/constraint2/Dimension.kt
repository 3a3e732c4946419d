package app.constraint2


/**
 * Specifies the dimension of the view.
 */
sealed class Dimension {
    /**
     * Make the dimension be exactly what you specified.
     */
    data class DimensionValue(val dimension: app.units.DimensionValue) : Dimension()

    object DimensionWrap : Dimension()

    object DimensionMatch : Dimension()

    object DimensionFixed : Dimension()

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
