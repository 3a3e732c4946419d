/*
 * Maps the single Baseline value to and from the plain string "baseline" for
 * kotlinx.serialization. One serializer object is created with BaselineSerializers, and
 * baselineSerializer returns that same instance on every call.
 */
package app.layout.anchor

import app.constraint2.Baseline
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/** The baseline side of a link, written "baseline" as the other sides are written by their names. */
object BaselineSerializers {
    private val serializer = object : KSerializer<Baseline> {
        override val descriptor = PrimitiveSerialDescriptor("com.quarato.base.dynamiccontent.view.domain.entity.constraintlayout.Baseline", PrimitiveKind.STRING)

        override fun serialize(encoder: Encoder, value: Baseline) = encoder.encodeString("baseline")

        // Only the exact string "baseline" decodes, always to the shared INSTANCE; any other
        // string fails with a SerializationException quoting the value it got.
        override fun deserialize(decoder: Decoder): Baseline =
            decoder.decodeString().let { if (it == "baseline") Baseline.INSTANCE else throw SerializationException("Illegal baseline \"$it\"") }
    }

    fun baselineSerializer(): KSerializer<Baseline> = serializer
}
