package app.result

import app.filter.PercentFloatSerializer
import kotlinx.serialization.Serializable

@JvmInline
@Serializable(
    with = PercentFloatSerializer::class,
)
/**
 * Because of the check in init, any PercentFloat that exists holds a value inside
 * ProgressRange.unitRange.
 */
internal value class PercentFloat private constructor(
    val value: Float,
) {

    init {
        // An out-of-range value throws IllegalArgumentException.
        require(value in ProgressRange.unitRange) {
            "The value should be in range ${ProgressRange.unitRange}"
        }
    }
}
