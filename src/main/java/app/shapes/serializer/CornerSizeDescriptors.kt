@file:JvmName("CornerSizeDescriptors")

package app.shapes.serializer

import app.shape.AbsoluteCornerSize
import app.shape.CornerSize
import app.shape.PercentCornerSize
import app.units.DimensionValue
import app.units.Percent
import json.polymorphic.PolymorphicJsonSerializer
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.serializer

/**
 * A corner's size, written as a dimension: "50%" is a share of the shape's side
 * (PercentCornerSize), "8.dp" or "4.px" a fixed size (AbsoluteCornerSize).
 */
val cornerSizeDescriptor = PolymorphicJsonSerializer<CornerSize>(
    serialName = "CornerSize",
    serializer = { json: Json, value: CornerSize ->
        json.encodeToJsonElement(
            json.serializersModule.serializer<DimensionValue>(),
            when (value) {
                is PercentCornerSize -> value.percent
                is AbsoluteCornerSize -> value.size
            },
        )
    },
    deserializers = listOf { json: Json, element: JsonElement ->
        when (val size = json.decodeFromJsonElement(json.serializersModule.serializer<DimensionValue>(), element)) {
            is Percent -> PercentCornerSize(size)
            else -> AbsoluteCornerSize(size)
        }
    },
)
