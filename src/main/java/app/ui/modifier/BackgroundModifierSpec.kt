/*
 * Decodes background modifiers from JSON in two forms and encodes them with BackgroundModifier's
 * generated serializer under the "Background" discriminator. A bare primitive gives only a colour,
 * while an object gives a required color and an optional shape. Both decoders look up the Color2
 * and Shape serializers in the active Json's serializers module.
 */
package app.ui.modifier

import app.shape.Shape
import app.shape.ShapeDefaults
import graphics.Color2
import json.polymorphic.PolymorphicDecoders
import json.polymorphic.PolymorphicJsonSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.serializer
import modifier.BackgroundModifier
import modifier.Modifier

object BackgroundModifierSpec {

    /**
     * A [PolymorphicJsonSerializer] that knows how to serialize & deserialize [BackgroundModifier].
     */
    val descriptor: PolymorphicJsonSerializer<Modifier> = PolymorphicDecoders.decodeWith(
        discriminator = "Background",
        encoder = serializer<BackgroundModifier>(),
        decoders = listOf(
            BackgroundPrimitiveDecoder::decode,
            BackgroundObjectDecoder::decode,
        )
    )

    private object BackgroundPrimitiveDecoder {
        fun decode(json: Json, element: JsonElement): BackgroundModifier? {
            // Anything that is not a JSON primitive, such as an object, makes this decoder return
            // null rather than fail.
            val primitiveElement = (element as? JsonPrimitive) ?: return null

            val colorRepresentation = primitiveElement.content

            // The primitive's content is parsed again as JSON text. A number such as 255 arrives
            // as the text 255, while for a string element it is the inner text, without its
            // quotes, that the Color2 serializer parses.
            val color = json.decodeFromString(
                deserializer = json.serializersModule.serializer<Color2>(),
                string = colorRepresentation,
            )

            return BackgroundModifier(color = color)
        }
    }

    private object BackgroundObjectDecoder {
        fun decode(json: Json, element: JsonElement): BackgroundModifier? {
            // jsonObject throws IllegalArgumentException when the element is not an object, so
            // non-object input fails here instead of returning null.
            val fields = element.jsonObject

            // Ensure color field is present
            val colorElement = fields["color"] ?: return null
            val shapeElement = fields["shape"]

            return BackgroundModifier(
                color = json.decodeFromJsonElement(
                    deserializer = json.serializersModule.serializer<Color2>(),
                    element = colorElement,
                ),
                shape = shapeElement?.let {
                    // The nullable serializer lets an explicit JSON null shape decode to null,
                    // which, like an absent shape, ends in ShapeDefaults.none.
                    json.decodeFromJsonElement(
                        deserializer = json.serializersModule.serializer<Shape>().nullable,
                        element = shapeElement,
                    )
                } ?: ShapeDefaults.none
            )
        }
    }

}
