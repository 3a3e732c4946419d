/*
 * Decodes border modifiers from JSON objects in two forms and encodes them with BorderModifier's
 * generated serializer under the "Border" discriminator. One form carries a whole BorderStroke
 * under border, and the other gives color and width separately. In both forms an absent or JSON
 * null shape falls back to ShapeDefaults.none. Fields are read by name only, so other keys in the
 * object are ignored.
 */
package app.ui.modifier

import app.result.Status
import app.shape.Shape
import app.shape.ShapeDefaults
import graphics.BorderStroke
import graphics.Color2
import json.polymorphic.PolymorphicDecoders
import json.polymorphic.PolymorphicJsonSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.serializer
import modifier.BorderModifier
import modifier.Modifier
import app.units.DimensionValue

object BorderModifierSpec {

    /**
     * A [PolymorphicJsonSerializer] that knows how to serialize & deserialize [BorderModifier].
     */
    val descriptor: PolymorphicJsonSerializer<Modifier> = PolymorphicDecoders.decodeWith(
        discriminator = "Border",
        encoder = serializer<BorderModifier>(),
        decoders = listOf(
            BorderShapeDecoder::decode,
            BorderColorDecoder::decode,
        ),
    )

    private object BorderShapeDecoder {

        fun decode(json: Json, element: JsonElement): BorderModifier? {
            // The cast throws ClassCastException for a non-object element, so only objects reach
            // the field checks.
            val fields = element as JsonObject

            // Without a border field this decoder returns null, so objects in the color-and-width
            // form are not decoded here.
            val borderElement = fields["border"] ?: return null
            val shapeElement = fields["shape"]

            // The stroke is decoded with the top-level serializer lookup, not the Json's
            // serializers module, unlike the color and shape fields.
            return BorderModifier(
                border = json.decodeFromJsonElement(
                    deserializer = serializer<BorderStroke>(),
                    element = borderElement,
                ),
                shape = shapeElement?.let {
                    json.decodeFromJsonElement(
                        deserializer = json.serializersModule.serializer<Shape>().nullable,
                        element = shapeElement,
                    )
                } ?: ShapeDefaults.none
            )
        }
    }

    private object BorderColorDecoder {

        fun decode(json: Json, element: JsonElement): BorderModifier? {
            val fields = element as JsonObject

            val colorElement = fields["color"] ?: return null
            // Color is what marks this form: with no color the decoder returns null, but a color
            // without width is an error, so an object holding only color throws
            // SerializationException.
            val widthElement = fields["width"] ?: throw SerializationException("Missing `width` data")
            val shapeElement = fields["shape"]

            return BorderModifier(
                width = json.decodeFromJsonElement(
                    deserializer = json.serializersModule.serializer<Status<DimensionValue>>(),
                    element = widthElement,
                ),
                color = json.decodeFromJsonElement(
                    deserializer = json.serializersModule.serializer<Color2>(),
                    element = colorElement,
                ),
                shape = shapeElement?.let {
                    json.decodeFromJsonElement(
                        deserializer = json.serializersModule.serializer<Shape>().nullable,
                        element = shapeElement,
                    )
                } ?: ShapeDefaults.none
            )
        }
    }

}
