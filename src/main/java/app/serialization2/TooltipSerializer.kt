/*
 * Reads and writes TooltipWrapper under the key "Tooltip". Encoding emits the tooltip's TextData
 * alone. Decoding takes either an object carrying the TextData under "text" or a bare TextData
 * element, and produces a wrapper either way. All DataKey members forward to the single
 * decodeWithDefaults serializer.
 */
package app.serialization2

import app.textdata.TextData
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
import semantics.TooltipWrapper

object TooltipSerializer: DataKey<TooltipWrapper> {
    private val serializer = decodeWithDefaults<TooltipWrapper>(
        key = "Tooltip",
        encoder = { json: Json, value: TooltipWrapper ->
            val text = value.text
            json.encodeToJsonElement<TextData>(
                text
            )
        },
        decoders = listOf(
            { json: Json, element: JsonElement ->
                val jsonObject = element as? JsonObject

                // Stays null for non-object input or an object without "text". A "text" entry that
                // is present but isn't valid TextData throws instead.
                val textDataPlusKey = jsonObject?.get("text")
                val textData = textDataPlusKey
                    ?.let { value->
                        json.decodeFromJsonElement<TextData>(
                            value
                        )
                    }
                // A null textData leaves this decoder's result null rather than building an empty
                // tooltip.
                textData?.let { TooltipWrapper(it) }
            },
            { json: Json, element: JsonElement ->
                val value = json.decodeFromJsonElement<TextData>(
                    element
                )
                // Reads the bare form, the same shape the encoder writes.
                TooltipWrapper(value)
            }
        )
    )

    /**
     * Validity is whatever the wrapped serializer decides for the "Tooltip" key.
     */
    override fun isValid(element: JsonElement): Boolean {
        return serializer.isValid(element)
    }

    override fun serialize(encoder: Encoder, value: TooltipWrapper) {
        return serializer.serialize(encoder, value)
    }

    override fun deserialize(decoder: Decoder): TooltipWrapper {
        return serializer.deserialize(decoder)
    }

    override val descriptor: SerialDescriptor
        get() = serializer.descriptor

    override val serialName: String
        get() = serializer.serialName

}
