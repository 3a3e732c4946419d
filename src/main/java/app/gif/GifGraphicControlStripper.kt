/*
 * Passes bytes through from a wrapped source while raising small frame delays. Each read tops up a
 * private buffer, finds each four-byte marker, copies everything through the marker to the sink,
 * then rewrites a following little-endian delay below 2 as 10 before searching again.
 */
package app.gif

import stream.ByteSequence
import stream.DataBuffer
import stream.DataSource
import stream.ForwardingDataSource

class GifGraphicControlStripper(source: DataSource) : ForwardingDataSource(source) {
    private val buffer = DataBuffer()

    private fun requireBytes(byteCount: Long): Boolean {
        if (buffer.size() >= byteCount) return true
        val missing = byteCount - buffer.size()
        // Returns false when the source ends before the buffer reaches byteCount.
        return super.read(buffer, missing) == missing
    }

    private fun indexOfMarker(marker: ByteSequence): Long {
        var fromIndex = -1L
        while (true) {
            fromIndex = buffer.indexOf(marker.byteAt(0), fromIndex + 1L)
            if (fromIndex == -1L) return fromIndex
            // Loads enough bytes to compare a marker that straddles the buffered end; a failed
            // match resumes the scan one byte later.
            if (requireBytes(fromIndex + marker.length().toLong()) && buffer.rangeEquals(fromIndex, marker)) return fromIndex
        }
    }

    private fun readChunk(sink: DataBuffer, byteCount: Long): Long =
        buffer.read(sink, byteCount).coerceAtLeast(0L)

    override fun read(sink: DataBuffer, byteCount: Long): Long {
        requireBytes(byteCount)
        if (buffer.size() == 0L) {
            return if (byteCount == 0L) 0L else -1L
        }

        var total = 0L
        var marker = indexOfMarker(graphicControlMarker)
        while (marker != -1L) {
            total += readChunk(sink, marker + 4L)
            if (requireBytes(5L) && buffer.getByte(4L).toInt() == 0) {
                // Byte 1 is the low byte, so 0x01, 0x00 gives 1 and 0x00, 0x01 gives 256.
                val delay = (buffer.getByte(2L).toUByte().toInt() shl 8) or buffer.getByte(1L).toUByte().toInt()
                // Frames with a delay under 2 get a delay of 10.
                if (delay < 2) {
                    sink.writeByte(buffer.getByte(0L).toInt())
                    sink.writeByte(10)
                    sink.writeByte(0)
                    // Drops the three original bytes, which were already re-emitted above.
                    buffer.skip(3L)
                }
            }
            marker = indexOfMarker(graphicControlMarker)
        }

        if (total < byteCount) total += readChunk(sink, byteCount - total)
        return if (total == 0L) -1L else total
    }

    private companion object {
        val graphicControlMarker: ByteSequence = ByteSequence.fromHex("0021F904")
    }
}
