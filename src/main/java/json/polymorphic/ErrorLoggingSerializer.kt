/*
 * Wraps a serializer of non-null values so that a failed decode yields null instead of throwing.
 * Any Throwable raised while decoding is caught, and it is logged only when the current logger is
 * enabled for ERROR, with this instance's tag and a fixed message. Encoding passes straight
 * through, except that a null value makes requireNotNull throw IllegalArgumentException. The
 * descriptor is the wrapped serializer's own.
 */
package json.polymorphic

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import logging.LogContext
import logging.LogLevel
import logging.LogTags
import logging.Logger
import logging.logTag
import logging.messageWithError

/**
 * Base serializer that logs deserialization errors and returns null instead of throwing.
 */
public abstract class ErrorLoggingSerializer(private val serializer: KSerializer<Any>) : KSerializer<Any?> {
    override val descriptor: SerialDescriptor = serializer.descriptor

    override fun deserialize(decoder: Decoder): Any? =
        runCatching { decoder.decodeSerializableValue(serializer) }
            .onFailure { cause ->
                val level = LogLevel.ERROR
                val tags: LogTags = LogTags.Default
                val message = messageWithError(ErrorMessageProvider, cause)
                // The message is applied to the logger's context only inside this check, so
                // nothing is formatted when no logger accepts ERROR.
                val logger = Logger.current().takeIf { it.isEnabled(level) }
                if (logger != null) {
                    logger.log(level, tags(logTag(this@ErrorLoggingSerializer)), message(logger.context))
                }
            }
            .getOrNull()

    override fun serialize(encoder: Encoder, value: Any?) {
        encoder.encodeSerializableValue(serializer, requireNotNull(value))
    }

    private object ErrorMessageProvider : (LogContext) -> String {
        override fun invoke(context: LogContext): String = "error during deserializing"
    }
}
