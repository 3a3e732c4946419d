/*
 * Serializes SvgPainter as its SVG text by forwarding every member to one decodeWith descriptor;
 * serialName and isValid let PainterSerializer select it. The encoder writes just the content
 * string, so output is always the bare form.
 */
package app.painter.serial

import app.painter.SvgPainter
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

object SvgPainterSerializer : VpnKey<SvgPainter> {
    private val svgPainterDescriptor = decodeWith(
        serialName = "SvgPainter", encoder = { json: Json, v: Any? ->
            json.encodeToJsonElement((v as SvgPainter).content)
        },
        // Accepts either an object carrying the SVG text under "content" or the bare string itself.
        decoders = listOf(
            { json: Json, ov: JsonElement ->
                val content = (ov as? JsonObject)?.get("content")
                // Null when the element is not an object or lacks "content", so this lambda does
                // not apply and the bare-string form is left to the next one.
                content?.run {
                    val text = json.decodeFromJsonElement<String>(
                        this
                    )
                    SvgPainter(content = text)
                }
            },
            { json: Json, ov: JsonElement ->
                val content = json.decodeFromJsonElement<String>(
                    ov
                )
                // Reached with content decoded from the whole element, e.g. the JSON string "x"
                // gives SvgPainter(content = "x"); an object without "content" already failed that
                // decode instead of returning null.
                SvgPainter(content = content)
            }
        ))

    override val descriptor: SerialDescriptor
        get() = svgPainterDescriptor.descriptor

    override fun serialize(encoder: Encoder, value: SvgPainter) {
        svgPainterDescriptor.serialize(encoder, value)
    }

    override val serialName: String
        get() = svgPainterDescriptor.serialName

    override fun isValid(element: JsonElement): Boolean {
        return svgPainterDescriptor.isValid(element)
    }

    override fun deserialize(decoder: Decoder): SvgPainter {
        // Both decoders build only SvgPainter, so the cast holds for what they return.
        return svgPainterDescriptor.deserialize(decoder) as SvgPainter
    }

}
