package app.result

import app.filter.PercentFloatSerializer
import kotlinx.serialization.Serializable

@JvmInline
@Serializable(
    with = PercentFloatSerializer::class,
)
/**
 * Because of the check in init, any PercentFloat that exists holds a value inside
 * ProgressRange.getUnitRange().
 */
value class PercentFloat(
    val value: Float,
) {

    init {
        // An out-of-range value throws IllegalArgumentException.
        require(value in ProgressRange.getUnitRange()) {
            "The value should be in range ${ProgressRange.getUnitRange()}"
        }
    }

    companion object {
        /** [value] once it is checked to be a fraction (ProgressRange.clamp). */
        @JvmStatic
        fun requireValid(value: Float): Float = PercentFloat(value).value

        /** A checked fraction, as the alpha of a graphics layer holds it. */
        @JvmStatic
        fun of(value: Float): Float = requireValid(value)
    }
}
