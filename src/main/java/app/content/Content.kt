package app.content

import app.http.HeaderMap
import app.http.MediaType
import io.ktor.utils.io.ByteReadChannel
import io.ktor.utils.io.ByteWriteChannel

/**
 * Defines content-related APIs.
 */
public sealed class Content {
    /**
     * Content type if known.
     */
    public open val contentType: MediaType? get() = null

    /**
     * Content length if known.
     */
    public abstract val contentLength: Long?

    /**
     * Additional headers.
     */
    public open val headers: HeaderMap get() = HeaderMap.empty()

    /**
     * A content with [bytes][ByteArray]
     */
    public abstract class ByteArrayContent : Content() {
        // Sealed Content allows only these nested kinds as direct subclasses; a body held wholly
        // in memory extends this one.
        public abstract fun bytes(): ByteArray
    }

    /**
     * A content without body
     */
    public abstract class EmptyContent : Content()

    /**
     * A content provided as a channel to read from.
     */
    public abstract class ChannelContent : Content() {
        /**
         * The body is pulled by the reader, unlike WriteChannelContent, which pushes into a
         * channel it is given.
         */
        public abstract fun channel(): ByteReadChannel
    }

    /**
     * A content which is written to a channel when sent.
     */
    public abstract class WriteChannelContent : Content() {

        /**
         * Writes the content to [channel].
         */
        public abstract suspend fun writeTo(channel: ByteWriteChannel): Unit
    }
}
