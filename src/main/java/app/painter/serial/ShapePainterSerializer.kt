/*
 * Serializes ShapePainter through one decodeSerialized descriptor that pairs ShapePainter's own
 * serializer with a custom decoder. It exposes serialName and isValid so PainterSerializer can
 * select it. Every KSerializer and DataKey member just forwards to that descriptor.
 */
package app.painter.serial

import app.painter.ShapePainter
import app.shape.Shape
import graphics.Color2
import json.polymorphic.DataKey as VpnKey
import json.polymorphic.decodeSerialized
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.decodeFromJsonElement
import kotlinx.serialization.json.jsonObject

object ShapePainterSerializer : VpnKey<ShapePainter> {

    private val shapePainterDescriptor = decodeSerialized(
        serialName = "ShapePainter",
        serializer = ShapePainter.serializer(),
        // Needs both "color" and "shape" present; otherwise this decoder does not apply.
        decoders = listOf(
            { decoder: Json, ov: JsonElement ->
                val color = ov.jsonObject["color"]
                if (color == null) {
                    null
                } else {
                    val shape = ov.jsonObject["shape"]
                    // A missing "shape" also gives null, so {"color": ...} alone is rejected; with
                    // both keys, color is read as Color2 and shape as Shape.
                    shape?.run {
                        ShapePainter(
                            decoder.decodeFromJsonElement<Color2>(
                                color
                            ), decoder.decodeFromJsonElement<Shape>(this)
                        )
                    }
                }
            }
        )
    )

    override val serialName: String
        get() = shapePainterDescriptor.serialName

    override fun isValid(element: JsonElement): Boolean {
        return shapePainterDescriptor.isValid(element)
    }

    override val descriptor: SerialDescriptor
        get() = shapePainterDescriptor.descriptor

    override fun serialize(encoder: Encoder, value: ShapePainter) {
        shapePainterDescriptor.serialize(encoder, value)
    }

    override fun deserialize(decoder: Decoder): ShapePainter {
        // The only decoder builds a ShapePainter, so the cast holds for what it returns.
        return shapePainterDescriptor.deserialize(decoder) as ShapePainter
    }

}
