/*
 * Sends a body by running a suspend block against the output channel. The length stays unknown
 * unless the caller gives one.
 */
package app.content

import app.content.Content.WriteChannelContent
import app.http.ExtraInfo
import app.http.MediaType
import io.ktor.utils.io.ByteWriteChannel

/**
 * Content written by running [block] on the output channel.
 */
internal class StreamContent(
    private val block: suspend ByteWriteChannel.() -> Unit,
    override val contentType: MediaType,
    private val extraInfo: ExtraInfo? = null,
    override val contentLength: Long? = null,
) : WriteChannelContent() {
    /**
     * Nothing is buffered. Each call runs block again with the given channel as receiver, so the
     * data is written straight to that channel.
     */
    override suspend fun writeTo(channel: ByteWriteChannel) {
        block(channel)
    }
}
