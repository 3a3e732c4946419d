/*
 * Wraps a dp float value, with NaN and positive-infinity constants.
 */
package app.units

data class Dp(@JvmField val value: Float) : DimensionValue {
    override fun getValue(): Float = value


    companion object {
        val Unspecified = Dp(Float.NaN)
        val Infinity = Dp(Float.POSITIVE_INFINITY)
    }

}
