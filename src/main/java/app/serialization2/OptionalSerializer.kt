/*
 * Reads and writes OptionalWrapper, a wrapper around one IndexedItem<SemanticsBase>, under the key
 * "Optional". Writing emits the inner IndexedItem alone. Reading accepts either an object holding
 * that item under "value" or the bare item itself. Every DataKey member forwards to the one
 * serializer built by decodeWithDefaults.
 */
package app.serialization2

import app.transform.IndexedItem
import json.polymorphic.DataKey
import json.polymorphic.decodeWithDefaults
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.decodeFromJsonElement
import kotlinx.serialization.json.encodeToJsonElement
import semantics.OptionalWrapper
import semantics.SemanticsBase

object OptionalSerializer: DataKey<OptionalWrapper> {
    private val serializer = decodeWithDefaults<OptionalWrapper>(
        key = "Optional",
        encoder = { json: Json, value: OptionalWrapper ->
            val optionalSemantics = value.value
            json.encodeToJsonElement<IndexedItem<SemanticsBase>>(optionalSemantics)
        },
        decoders = listOf(
            { json: Json, element: JsonElement ->
                val jsonObject = element as? JsonObject

                // Yields null, not an error, when the element is not an object or has no "value"
                // entry.
                val valuePlusKey = jsonObject?.get("value")
                val value = valuePlusKey
                    ?.let { value->
                        json.decodeFromJsonElement<IndexedItem<SemanticsBase>>(value)
                    }

                // A "value" entry that is present but is not a valid IndexedItem throws instead of
                // yielding null.
                value?.let { OptionalWrapper(it) }
            },
            { json: Json, element: JsonElement ->
                val value = json.decodeFromJsonElement<IndexedItem<SemanticsBase>>(element)
                // Reads the whole element as the item, the same shape the encoder writes.
                OptionalWrapper(value)
            }
        )
    )

    override fun isValid(element: JsonElement): Boolean {
        return serializer.isValid(element)
    }

    override fun serialize(encoder: Encoder, value: OptionalWrapper) {
        serializer.serialize(encoder, value)
    }

    override fun deserialize(decoder: Decoder): OptionalWrapper {
        return serializer.deserialize(decoder)
    }

    override val descriptor: SerialDescriptor
        get() = serializer.descriptor

    override val serialName: String
        get() = serializer.serialName
}
