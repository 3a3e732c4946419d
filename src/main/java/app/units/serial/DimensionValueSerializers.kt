package app.units.serial

import app.units.DimensionValue
import app.units.Dp
import app.units.Percent
import app.units.Px
import json.polymorphic.createPolymorphicSerializer
import kotlinx.serialization.json.Json

/**
 * A dimension written as one primitive: "16.dp" (or a bare number, in dp), "4.px", "50%".
 */
object DimensionValueSerializers {

    val dimensionValueSerializer = createPolymorphicSerializer<DimensionValue>(
        "DimensionValue",
        DimensionEncoder::toJsonString,
        listOf(
            suffixEntry(".dp", ::Dp),
            suffixEntry(".px", ::Px),
            suffixEntry("%", ::Percent),
            { _, text -> text.toFloatOrNull()?.let(::Dp) },
        ),
    )

    /** The text before [suffix], read as a number, given to [unit]; other texts give null. */
    private fun suffixEntry(suffix: String, unit: (Float) -> DimensionValue): (Json, String) -> Any? =
        { _, text -> text.takeIf { it.endsWith(suffix) }?.removeSuffix(suffix)?.trim()?.toFloatOrNull()?.let(unit) }

    private object DimensionEncoder {
        fun toJsonString(value: DimensionValue, json: Json): String = when (value) {
            is Px -> "${value.value}.px"
            is Percent -> "${value.value}%"
            else -> "${value.value}.dp"
        }
    }
}
