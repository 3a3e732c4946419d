/*
 * Builds the JSON serializer for StyleRef. Encoding writes only the id, as a bare JSON string.
 * Decoding is given two deserializers in order: one for an object with an "id" field, then one for
 * a plain string. The validator passed in returns true for any key and element.
 */
package app.style

import text.style.StyleRef
import json.polymorphic.DataKey
import json.polymorphic.PolymorphicJsonSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject

// Accepts either an object carrying an "id" or a bare string id.
val styleRefSerializer: PolymorphicJsonSerializer<StyleRef> =
    PolymorphicJsonSerializer(
        serialName = "StyleRef",
        descriptor = buildClassSerialDescriptor("StyleRef"),
        serializer = StyleRefEncoder::encode,
        deserializers =
            listOf(
                StyleRefIdDecoder::decode,
                StyleRefStringDecoder::decode,
            ),
        validator = { AlwaysTrue.alwaysTrue(this, it) },
    )

/**
 * The parameters are ignored, so the result is true for every input.
 */
private object AlwaysTrue {
    @Suppress("UNUSED_PARAMETER")
    fun alwaysTrue(
        key: DataKey<*>,
        value: JsonElement,
    ): Boolean = true
}

private object StyleRefEncoder {
    @Suppress("UNUSED_PARAMETER")
    fun encode(
        serializer: Json,
        value: Any,
    ): JsonElement {
        // The cast throws ClassCastException if anything other than a StyleRef is passed in.
        val styleRef = value as StyleRef
        return serializer.encodeToJsonElement(String.serializer(), styleRef.id)
    }
}

private object StyleRefIdDecoder {
    @Suppress("UNUSED_PARAMETER")
    fun decode(
        serializer: Json,
        value: JsonElement,
    ): StyleRef? {
        // Returns null, not an error, when the input is not an object or has no "id" key. For
        // example, a bare "abc" string returns null here.
        val idElement = (value as? JsonObject)?.get("id") ?: return null
        val raw = serializer.decodeFromJsonElement(String.serializer(), idElement)
        return StyleRef(raw)
    }
}

private object StyleRefStringDecoder {
    @Suppress("UNUSED_PARAMETER")
    fun decode(
        serializer: Json,
        value: JsonElement,
    ): StyleRef {
        // There is no null return here: an element that is not a string, such as an object without
        // "id", makes the String decode throw.
        val raw = serializer.decodeFromJsonElement(String.serializer(), value)
        return StyleRef(raw)
    }
}
