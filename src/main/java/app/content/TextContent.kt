/*
 * Encodes the text once, at construction. The resulting array backs both bytes() and
 * contentLength.
 */
package app.content

import app.charsets.encodeToBytes
import app.content.Content.ByteArrayContent
import app.http.ExtraInfo
import app.http.MediaType
import app.http.charset

/**
 * The [text] encoded with the charset of [contentType], or with UTF-8 when it gives none.
 */
class TextContent(
    private val text: String,
    override val contentType: MediaType,
    private val extraInfo: ExtraInfo? = null
) : ByteArrayContent() {
    /**
     * The charset comes from contentType and defaults to UTF-8. UTF-8 uses the standard library
     * encoder. Any other charset goes through encodeToBytes over the whole string, from 0 to
     * text.length.
     */
    private val bytes: ByteArray = when (val charset = contentType.charset() ?: Charsets.UTF_8) {
        Charsets.UTF_8 -> text.encodeToByteArray()
        else -> encodeToBytes(
            charset.newEncoder(), text, 0, text.length
        )
    }

    /**
     * This is a byte count, not a character count: for example, "é" in UTF-8 gives 2.
     */
    override val contentLength: Long get() = bytes.size.toLong()

    /**
     * Returns the cached array itself, so a caller's changes to it show up in later calls.
     */
    override fun bytes(): ByteArray = bytes

    /**
     * Shows at most the first 30 characters of text.
     */
    override fun toString(): String = "TextContent[$contentType] \"${text.take(30)}\""
}
