/*
 * Describes one frame as width, height and raw pixel bytes, with equals and hashCode both covering
 * all three fields, so buffers holding identical bytes act as equal map keys.
 */
package app.browser

class FrameBuffer(
    val width: Int,
    val height: Int,
    val pixels: ByteArray,
) {
    // Pixels are compared by content, not by array identity
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as FrameBuffer
        if (width != other.width) return false
        if (height != other.height) return false
        if (!pixels.contentEquals(other.pixels)) return false
        return true
    }

    /**
     * Using contentHashCode keeps hashing consistent with the content-based equals.
     */
    override fun hashCode(): Int {
        var result = width
        result = 31 * result + height
        result = 31 * result + pixels.contentHashCode()
        return result
    }

    companion object
}
