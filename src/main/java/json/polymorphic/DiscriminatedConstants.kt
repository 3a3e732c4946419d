/*
 * Builds a polymorphic serializer for one fixed value. Encoding always writes the serial name as a
 * JSON string, whatever the value. Decoding returns the stored constant for any element. The
 * validator accepts only a JSON primitive whose content equals the serial name, ignoring case. The
 * object below adds a type parameter by casting.
 */
package json.polymorphic

import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.serializer

/**
 * For example, with serial name "none", any value encodes to "none", and an element "NONE" passes
 * the validator; a JSON object fails it, because the null content compares unequal.
 */
public fun discriminatedConstant(serialName: String, constant: Any?): PolymorphicJsonSerializer<Any> =
    PolymorphicJsonSerializer(
        serialName = serialName,
        serializer = { encoder, _ ->
            // Always encodes the serial name, not the constant
            encoder.encodeToJsonElement(encoder.serializersModule.serializer<String>(), serialName)
        },
        deserializers = listOf({ _: Json, _: JsonElement -> constant }),
        validator = { element ->
            (element as? JsonPrimitive)?.content.equals(serialName, ignoreCase = true)
        }
    )

/** [discriminatedConstant] for one type, as the serializers of the content call it. */
object DiscriminatedConstants {
    fun <T : Any> discriminatedConstant(discriminator: String, value: T): PolymorphicJsonSerializer<T> {
        // The cast changes only the static type; decoding still yields the given value.
        @Suppress("UNCHECKED_CAST")
        return json.polymorphic.discriminatedConstant(discriminator, value) as PolymorphicJsonSerializer<T>
    }
}
