package app.tls;

import java.nio.ByteBuffer;

public abstract class ByteUtils {

    private static final ByteBuffer EMPTY_BUFFER;

    static {
        // A shared zero-capacity buffer; every caller gets the same instance.
        ByteBuffer byteBufferAllocate = ByteBuffer.allocate(0);
        EMPTY_BUFFER = byteBufferAllocate;
    }

    public static final ByteBuffer getEmptyBuffer() {
        return ByteUtils.EMPTY_BUFFER;
    }

    // Writes the value big-endian into 8 bytes starting at offset.
    public static final void putLong(byte[] bytes, int offset, long value) {
        // Index 0 shifts by 56, so the top byte comes first. The array needs offset + 8 bytes, or
        // an exception is thrown after some bytes are written.
        for(int index = 0; index < 8; ++index) {
            bytes[offset + index] = (byte)(value >>> (7 - index) * 8);
        }
    }

    // Writes the value big-endian into 2 bytes starting at offset.
    public static final void putShort(byte[] bytes, int offset, short value) {
        // For example, 0x0102 is written as 01 then 02.
        for(int index = 0; index < 2; ++index) {
            bytes[offset + index] = (byte)((((int)value)) >>> (1 - index) * 8);
        }
    }
}
