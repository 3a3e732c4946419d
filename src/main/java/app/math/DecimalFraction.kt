/*
 * Holds a fixed-point number as an unscaled Int plus a non-negative count of fraction digits.
 * Values are ordered and tested for equality by rescaling both to the larger scale and comparing
 * the resulting Ints.
 */
package app.math

import kotlin.math.max

class DecimalFraction(private val unscaled: Int, private val scale: Int) : Comparable<DecimalFraction> {
    init {
        require(scale >= 0) { "Digits must be non-negative, but was $scale" }
    }

    fun compare(other: DecimalFraction): Int {
        // Example: a scale-1 value against a scale-3 value rescales both to 3, so the first
        // unscaled value is multiplied by powers[2] and the second is used as is.
        val scale = max(scale, other.scale)
        return rescale(scale).compareTo(other.rescale(scale))
    }

    fun rescale(newScale: Int): Int =
        if (newScale == scale) unscaled
        else if (newScale > scale) unscaled * powers[newScale - scale]
        else unscaled / powers[scale - newScale]

    override operator fun compareTo(other: DecimalFraction): Int = compare(other)

    override fun equals(other: Any?): Boolean =
        other is DecimalFraction && compare(other) == 0

    /**
     * Not supported: instances are not meant to be used as hash keys.
     */
    override fun hashCode(): Int = throw UnsupportedOperationException(
        "DecimalFraction is not supposed to be used as a hash key"
    )

    override fun toString(): String =
        (unscaled / powers[scale]).toString() + '.' +
                (powers[scale] + unscaled % powers[scale]).toString().let { it.removePrefix("1") }
}
