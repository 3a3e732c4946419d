package app.units

data class Dp(override val value: Float) : DimensionValue() {

    companion object {
        /**
         * NaN marks a size not given. Any arithmetic on it stays NaN.
         */
        val Unspecified = Dp(Float.NaN)
        val Infinity = Dp(Float.POSITIVE_INFINITY)
    }

}
