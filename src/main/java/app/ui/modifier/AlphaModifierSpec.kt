package app.ui.modifier

import app.result.PercentFloat
import app.result.Status
import json.polymorphic.PolymorphicDecoders
import json.polymorphic.PolymorphicJsonSerializer
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.serializer
import modifier.AlphaModifier
import modifier.Modifier

/**
 * Serialization spec for alpha modifiers as [Modifier].
 *
 * Alpha modifiers are decoded either from JSON objects with an `alpha` field
 * or from a bare alpha value; decoded alpha values are wrapped in [Status].
 */
object AlphaModifierSpec {

    /**
     * A [PolymorphicJsonSerializer] that knows how to serialize & deserialize alpha modifiers.
     */
    val descriptor: PolymorphicJsonSerializer<Modifier> = PolymorphicDecoders.decodeWith(
        discriminator = "Alpha",
        encoder = AlphaEncoder::encode,
        decoders = listOf(
            AlphaDecoder::decode,
            DirectAlphaDecoder::decode,
        )
    )

    private object AlphaEncoder {

        // Encodes through the Modifier serializer from the Json's serializers module, not through
        // a concrete alpha serializer.
        fun encode(json: Json, modifier: Modifier): JsonElement {
            return json.encodeToJsonElement(
                json.serializersModule.serializer<Modifier>(),
                modifier
            )
        }
    }

    private object AlphaDecoder {

        fun decode(json: Json, element: JsonElement): Modifier? {
            // Only an object can carry an `alpha` field; null marks the element as not in this
            // form.
            if (element !is JsonObject) {
                return null
            }

            val fieldData = element["alpha"] ?: return null

            val alpha: Status<PercentFloat> = json.decodeFromJsonElement(
                deserializer = json.serializersModule.serializer<Status<PercentFloat>>(),
                element = fieldData,
            )

            return AlphaModifier(alpha)
        }
    }

    /**
     * Never returns null: the whole element is read as a bare Status<PercentFloat>, and one that
     * does not fit throws a SerializationException.
     */
    private object DirectAlphaDecoder {

        fun decode(json: Json, element: JsonElement): Modifier {
            // Naked percent float alpha
            val alpha: Status<PercentFloat> = json.decodeFromJsonElement(
                deserializer = json.serializersModule.serializer<Status<PercentFloat>>(),
                element = element,
            )

            return AlphaModifier(alpha)
        }

    }

}
