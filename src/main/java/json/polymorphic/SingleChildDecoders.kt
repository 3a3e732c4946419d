package json.polymorphic

import jsonhelpers.JsonHelpers
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject

/**
 * Decode a single-entry object into a key and its value, mapping the key with
 * the key decoder before trying the provided decoders.
 */
public fun <M> singleChildDecoder(
    serialName: String,
    encoder: (Json, Any?) -> Any?,
    decoders: List<(Json, Any?, Any?) -> Any?>,
    keyDecoder: M,
): PolymorphicJsonSerializer where M : (JsonElement) -> Boolean, M : KeyMapper = PolymorphicJsonSerializer(
    serialName = serialName,
    encoder = { json, value ->
        JsonHelpers.singleEntry(encoder(json, value) as JsonElement, serialName)
    },
    decoders = listOf { json: Json, element: JsonElement ->
        val obj = element as JsonObject
        // The element must be a JsonObject, or the cast throws. It must have exactly one entry;
        // empty or multi-key objects throw.
        if (obj.size != 1) throw SerializationException("Only single child supported")
        val entry = obj.entries.single()
        // keyDecoder maps the key first. Decoders are then tried in order, the first non-null
        // result wins, and the result is null if none match.
        decoders.firstNotNullOfOrNull { it(json, keyDecoder.invoke(entry.key), entry.value) }
    },
    validator = { _, element -> keyDecoder(element) },
)
