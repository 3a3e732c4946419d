@file:JvmName("PolymorphicSerializers")

package json.polymorphic

import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.encodeToJsonElement

/**
 * Serializer that writes values as JSON strings and reads them back from JSON primitives
 * using the first of [decoders] that returns a non-null value.
 */
fun <T : Any> createPolymorphicSerializer(
    serialName: String,
    encoder: (T, Json) -> String,
    decoders: List<(Json, String) -> Any?>,
    isValidForType: (JsonElement) -> Boolean = { true },
): PolymorphicJsonSerializer<T> = PolymorphicJsonSerializer(
    serialName = serialName,
    serializer = { json: Json, value: T -> json.encodeToJsonElement(encoder(value, json)) },
    deserializers = listOf<(Json, JsonElement) -> Any?> { json, element ->
        if (element !is JsonPrimitive) throw SerializationException("Illegal $serialName \"$element\"")
        // content is the unquoted text: a number gives its digits, and JSON null gives the string
        // "null".
        val content = element.content
        // Returns null when no decoder accepts the text, and the caller then throws
        // SerializationException.
        decoders.firstNotNullOfOrNull { it(json, content) }
    },
    validator = { element -> isValidForType(element) },
)

/**
 * Variant with a single decoder; [isValidForType] also serves as the mapper applied to the
 * string content before it is passed to [decoder].
 */
fun <T : Any> createSealedSerializer(
    serialName: String,
    encoder: (T, Json) -> String,
    decoder: (Json, String) -> Any?,
    isValidForType: Matcher,
) = createPolymorphicSerializer(serialName, encoder, listOf(withDecoder(isValidForType, decoder)), isValidForType)

/**
 * Maps the string content with [mapper] and hands the result to [decoder]; text the mapper
 * rejects gives null.
 */
fun withDecoder(mapper: KeyMapper, decoder: (Json, String) -> Any?): (Json, String) -> Any? =
    { json, value -> mapper(value)?.let { decoder(json, it) } }

/**
 * The Json instance is dropped, so decoder sees only the raw string.
 */
fun createValueSerializer(
    serialName: String,
    isUnquoted: Boolean = false,
    decoder: (String) -> Any?,
) = PrimitiveDecoder(
    prefix = serialName,
    isQuoted = !isUnquoted,
    decoder = { _: Json, value: String -> decoder(value) },
)

/**
 * As above, the Json instance is not passed on to decoder.
 */
fun createPrimitiveSerializer(
    serialName: String,
    quoted: Boolean = false,
    decoder: (String) -> Any?,
) = PrimitiveDecoder(
    prefix = serialName,
    isQuoted = quoted,
    decoder = { _: Json, value: String -> decoder(value) },
)
