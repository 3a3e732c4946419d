/*
 * Static helpers that copy bytes between ByteBuffers and arrays by absolute index. Each method
 * uses System.arraycopy or a ByteBufferMemory copy when the buffers expose a writable backing
 * array. Otherwise it falls back to duplicate or slice views, so the caller's position and limit
 * stay as they were, apart from the documented moves on dst and source.
 */
package app.bytes;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public abstract class ByteBufferUtils {
    // Fills the remaining space of dst with bytes of source starting at startIndex.
    public static final void copyRange(ByteBuffer source, ByteBuffer dst, int startIndex) {
        int rem = dst.remaining();
        // Direct or read-only buffers go through a duplicate, so only the view's position and
        // limit change. For example, startIndex 4 with 10 bytes free in dst copies source bytes 4
        // to 13.
        if (!source.hasArray() || source.isReadOnly() || !dst.hasArray() || dst.isReadOnly()) {
            ByteBuffer tmp = source.duplicate();
            ((Buffer) tmp).limit(startIndex + rem);
            ((Buffer) tmp).position(startIndex);
            dst.put(tmp);
            return;
        }
        int dstPosition = dst.position();
        // arrayOffset is added on both sides because a sliced heap buffer can start partway into
        // its array, and arraycopy does not move dst's position, so the next line advances it by
        // hand.
        System.arraycopy(source.array(), source.arrayOffset() + startIndex, dst.array(), dst.arrayOffset() + dstPosition, rem);
        ((Buffer) dst).position(dstPosition + rem);
    }

    // Writes the remaining bytes of source into buf at startIndex and consumes source.
    public static final void putBuffer(ByteBuffer source, ByteBuffer buf, int startIndex) {
        if (!source.hasArray() || source.isReadOnly()) {
            sliceRange(buf, startIndex, source.remaining()).put(source);
            return;
        }
        // The wrap-and-slice view covers exactly source's remaining bytes, so index 0 of src is
        // source's current position.
        ByteBuffer src = ByteBuffer.wrap(source.array(), source.arrayOffset() + source.position(), source.remaining()).slice().order(ByteOrder.BIG_ENDIAN);
        // The copy reads through a separate view, so source's position has not moved and is set to
        // its limit by hand afterwards.
        ByteBufferMemory.copyTo(ByteBufferMemory.of(src), buf, 0, src.remaining(), startIndex);
        ((Buffer) source).position(source.limit());
    }

    /**
     * The position is set before the limit on the duplicate, so start must lie within source's
     * current limit. The returned slice is indexed from 0 and shares content but not position with
     * source.
     */
    public static final ByteBuffer sliceRange(ByteBuffer source, int start, int length) {
        ByteBuffer tmp = source.duplicate();
        ((Buffer) tmp).position(start);
        ((Buffer) tmp).limit(start + length);
        return tmp.slice();
    }

    public static final void getBytes(ByteBuffer source, byte[] buffer, int startIndex, int length, int bufferOffset) {
        // Copies length bytes from absolute index startIndex into buffer at bufferOffset, never
        // moving source's position; buffers without an accessible array are read through a
        // duplicate.
        if (!source.hasArray() || source.isReadOnly()) {
            ((ByteBuffer) ((Buffer) source.duplicate()).position(startIndex)).get(buffer, bufferOffset, length);
            return;
        }
        System.arraycopy(source.array(), source.arrayOffset() + startIndex, buffer, bufferOffset, length);
    }
}
