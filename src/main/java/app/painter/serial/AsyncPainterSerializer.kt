/*
 * Serializes AsyncPainter by forwarding every member to one decodeWith descriptor, so the JSON
 * shape and the validity check live in one place. Writing emits only the inner painter and never a
 * wrapper object, while reading takes either that bare painter or an object holding it. serialName
 * and isValid come from DataKey, which lets PainterSerializer list this object among its
 * selectors.
 */
package app.painter.serial

import app.painter.AsyncPainter
import app.painter.Painter
import json.polymorphic.DataKey as VpnKey
import json.polymorphic.decodeWith
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.decodeFromJsonElement
import kotlinx.serialization.json.encodeToJsonElement

object AsyncPainterSerializer : VpnKey<AsyncPainter> {
    private val asyncPainterDescriptor = decodeWith(
        serialName = "AsyncPainter",
        encoder = { json: Json, v: Any? ->
            json.encodeToJsonElement((v as AsyncPainter).painter)
        },
        // Accepts either an object carrying the painter under "value" or the bare painter itself.
        decoders = listOf(
            { json: Json, ov: JsonElement ->
                (ov as? JsonObject)?.get("value")?.let {
                    // Yields null for a non-object or for an object without "value", so this
                    // lambda does not apply to the bare form that serialize writes.
                    AsyncPainter(json.decodeFromJsonElement<Painter>(it))
                }
            },
            { json: Json, ov: JsonElement -> AsyncPainter(json.decodeFromJsonElement<Painter>(ov)) }
        )
    )

    override val descriptor: SerialDescriptor
        get() = asyncPainterDescriptor.descriptor

    override fun serialize(encoder: Encoder, value: AsyncPainter) {
        asyncPainterDescriptor.serialize(encoder, value)
    }

    override val serialName: String
        get() = asyncPainterDescriptor.serialName

    override fun isValid(element: JsonElement): Boolean {
        return asyncPainterDescriptor.isValid(element)
    }

    override fun deserialize(decoder: Decoder): AsyncPainter {
        // Both decoders build only AsyncPainter, so the cast holds for anything they return.
        return asyncPainterDescriptor.deserialize(decoder) as AsyncPainter
    }

}
