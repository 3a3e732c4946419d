/*
 * Provides the KSerializer for the Painter hierarchy by delegating to a PolymorphicJsonSerializer
 * that knows the three painter serializers.
 */
package app.painter.serial

import app.painter.Painter
import app.painter.AsyncPainter
import app.painter.ShapePainter
import app.painter.SvgPainter
import json.polymorphic.PolymorphicJsonSerializer
import json.polymorphic.toSelectors
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

object PainterSerializer : KSerializer<Painter> {
    /**
     * selectors offers the AsyncPainter, ShapePainter and SvgPainter serializers as candidates
     * through their serialName and isValid; serializerFor picks the writer from the value's
     * runtime class, and with no else it must cover every Painter subtype.
     */
    private val painterDescriptor = PolymorphicJsonSerializer<Painter>(
        serialName = "Painter",
        selectors = listOf(
            AsyncPainterSerializer, ShapePainterSerializer,
            SvgPainterSerializer
        ).toSelectors(),
        serializerFor = { v: Painter ->
            when (v) {
                is AsyncPainter -> AsyncPainterSerializer
                is ShapePainter -> ShapePainterSerializer

                is SvgPainter -> SvgPainterSerializer
            }
        }
    )

    override val descriptor: SerialDescriptor
        get() = painterDescriptor.descriptor

    override fun serialize(encoder: Encoder, value: Painter) {
        painterDescriptor.serialize(encoder, value)
    }

    /**
     * The delegate already returns a Painter, so unlike the per-type serializers no cast is
     * needed.
     */
    override fun deserialize(decoder: Decoder): Painter {
        return painterDescriptor.deserialize(decoder)
    }
}
