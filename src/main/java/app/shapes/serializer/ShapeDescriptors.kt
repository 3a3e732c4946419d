@file:JvmName("ShapeDescriptors")

package app.shapes.serializer

import app.shape.CornerSize
import app.shape.RectangleShape
import app.shape.RoundedCornerShape
import app.shape.Shape
import json.polymorphic.PolymorphicDecoders
import json.polymorphic.PolymorphicJsonSerializer
import json.polymorphic.discriminatedConstant
import json.polymorphic.toSelectors
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.decodeFromJsonElement

/** The plain rectangle: "RectangleShape". */
private val rectangleShape = discriminatedConstant("RectangleShape", RectangleShape)

/**
 * Rounded corners: one size for all four ({"RoundedCornerShape": "8.dp"}), or each corner
 * ({"RoundedCornerShape": {"topStart": .., "topEnd": .., "bottomEnd": .., "bottomStart": ..}}).
 */
private val roundedCornerShape = PolymorphicDecoders.decodeWith<RoundedCornerShape>(
    discriminator = "RoundedCornerShape",
    encoder = RoundedCornerShape.serializer(),
    decoders = listOf(
        { value -> if (value is JsonObject) null else RoundedCornerShape(decodeFromJsonElement<CornerSize>(value)) },
        { value -> decodeFromJsonElement(RoundedCornerShape.serializer(), value) },
    ),
)

/** The shapes of the content's backgrounds, borders, clips, shadows and ripples. */
val shapeDescriptor = PolymorphicJsonSerializer<Shape>(
    "Shape",
    listOf(rectangleShape, roundedCornerShape).toSelectors(),
    { value ->
        when (value) {
            is RoundedCornerShape -> roundedCornerShape
            RectangleShape -> rectangleShape
        }
    },
)
