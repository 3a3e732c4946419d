/*
 * Writes a kotlin.time Duration as a single long of whole seconds and reads it back the same way,
 * with a primitive LONG descriptor.
 */
package app.serialization

import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/**
 * A duration written and read as a whole number of seconds.
 */
object DurationSerializer : KSerializer<Duration> {
    override val descriptor: SerialDescriptor =
        PrimitiveSerialDescriptor("app.serialization.DurationSerializer", PrimitiveKind.LONG)

    /**
     * inWholeSeconds truncates toward zero, so a duration of 1.9 seconds is written as 1 and reads
     * back as exactly 1 second.
     */
    override fun serialize(encoder: Encoder, value: Duration) = encoder.encodeLong(value.inWholeSeconds)

    override fun deserialize(decoder: Decoder): Duration = decoder.decodeLong().seconds
}
