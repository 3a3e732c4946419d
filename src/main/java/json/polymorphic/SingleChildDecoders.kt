package json.polymorphic

import jsonhelpers.singleEntry
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject

/**
 * Decode a single-entry object into a key and its value, mapping the key with
 * the key decoder before trying the provided decoders.
 */
public fun <T : Any> singleChildDecoder(
    serialName: String,
    encoder: (Json, T) -> JsonElement,
    decoders: List<(Json, String, JsonElement) -> Any?>,
    keyDecoder: Matcher,
): PolymorphicJsonSerializer<T> = PolymorphicJsonSerializer(
    serialName = serialName,
    serializer = { json, value ->
        singleEntry(encoder(json, value), serialName)
    },
    deserializers = listOf { json: Json, element: JsonElement ->
        val obj = element as JsonObject
        // The element must be a JsonObject, or the cast throws. It must have exactly one entry;
        // empty or multi-key objects throw.
        if (obj.size != 1) throw SerializationException("Only single child supported")
        val entry = obj.entries.single()
        // keyDecoder maps the key first; a key it rejects gives null. Decoders are then tried in
        // order, the first non-null result wins, and the result is null if none match.
        val key = keyDecoder(entry.key) ?: return@listOf null
        decoders.firstNotNullOfOrNull { it(json, key, entry.value) }
    },
    validator = { element -> keyDecoder(element) },
)

/**
 * [singleChildDecoder] as the modifier serializers call it: [default] writes the value, and
 * [decoders], each with the Json as receiver, read the key that [keyMatcher] maps and its value.
 */
@JvmName("singleChildDecoderOf")
public fun <T : Any> singleChildDecoder(
    name: String,
    default: Json.(T) -> JsonElement,
    decoders: List<Json.(String, JsonElement) -> T?>,
    keyMatcher: Matcher,
): PolymorphicJsonSerializer<T> = singleChildDecoder(
    serialName = name,
    encoder = { json, value -> json.default(value) },
    decoders = decoders.map { decoder -> { json: Json, key: String, value: JsonElement -> json.decoder(key, value) } },
    keyDecoder = keyMatcher,
)

/** [singleChildDecoder] as the state actions' serializers call it. */
object SingleChildDecoders {
    fun <T : Any> singleChildDecoder(
        propertyName: String,
        encodeFn: (Json, T) -> JsonElement,
        singleChildDecodeFns: List<(Json, String, JsonElement) -> Any?>,
        message: Matcher,
    ): PolymorphicJsonSerializer<T> = json.polymorphic.singleChildDecoder(
        serialName = propertyName,
        encoder = encodeFn,
        decoders = singleChildDecodeFns,
        keyDecoder = message,
    )
}
