/*
 * Serializes a bare Float by delegating to PercentFloatSerializer. It reuses that serializer's
 * descriptor, wraps the value in a PercentFloat to write it, and reads back that PercentFloat's
 * value, so both types share one encoded form.
 */
package app.serialization

import app.filter.PercentFloatSerializer
import app.result.PercentFloat
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/** An alpha: a fraction from 0 to 1, written as a PercentFloat is. */
object AlphaSerializer : KSerializer<Float> {
    override val descriptor: SerialDescriptor get() = PercentFloatSerializer.descriptor

    override fun deserialize(decoder: Decoder): Float = PercentFloatSerializer.deserialize(decoder).value

    override fun serialize(encoder: Encoder, value: Float) = PercentFloatSerializer.serialize(encoder, PercentFloat(value))
}
