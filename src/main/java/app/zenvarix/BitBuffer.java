package app.zenvarix;

import java.nio.charset.Charset;

/**
 * Bit cursor over data, most significant bit first. Position is bytePos * 8 + bitPos, bitPos stays
 * 0..7 after each operation, and limit is the number of valid bytes.
 */
public final class BitBuffer {
    private int bitPos;
    public byte[] data;
    private int limit;
    private int bytePos;

    public BitBuffer() {
        // Empty buffer with limit 0, where only position 0 passes checkBounds.
        this.data = ByteUtils.EMPTY;
    }

    public BitBuffer(byte[] data) {
        this(data, data.length);
    }

    public BitBuffer(byte[] data, int limit) {
        this.data = data;
        this.limit = limit;
    }

    /**
     * Ensures the current byte and bit positions are valid within the buffer's limits.
     *
     * Verifies that `bytePos` is non-negative and positioned before the end of data;
     * allows `bytePos == limit` only when `bitPos == 0`.
     */
    private final void checkBounds() {
        boolean valid;
        if (this.bytePos >= 0) {
            int position = this.bytePos;
            int end = this.limit;
            // The end position (bytePos equal to limit) is allowed only when byte-aligned, that
            // is, right after the last valid bit.
            if (position < end || (position == end && this.bitPos == 0)) {
                valid = true;
            } else {
                valid = false;
            }
        } else {
            valid = false;
        }
        CmpScreenCheck.check(valid);
    }

    public final int bitPosition() {
        return (this.bytePos * 8) + this.bitPos;
    }

    /**
     * Aligns the read/write position to the next byte boundary.
     *
     * If currently byte-aligned, returns immediately. Otherwise, sets the bit offset to 0,
     * advances to the start of the next byte, and validates the buffer bounds.
     */
    public final void byteAlign() {
        if (this.bitPos == 0) {
            return;
        }
        this.bitPos = 0;
        this.bytePos++;
        checkBounds();
    }

    public final int bitsLeft() {
        // Example: limit 4, bytePos 1, bitPos 3 gives (4 - 1) * 8 - 3 = 21.
        return ((this.limit - this.bytePos) * 8) - this.bitPos;
    }

    public final int bytePosition() {
        // A byte index exists only at a byte boundary.
        CmpScreenCheck.check(this.bitPos == 0);
        return this.bytePos;
    }

    public final boolean readBit() {
        // Bit n of a byte is read with mask 128 >> n; for bitPos 2 the mask is 32.
        boolean set = (this.data[this.bytePos] & (128 >> this.bitPos)) != 0;
        advanceBit();
        return set;
    }

    public final void writeBits(int value, int numBits) {
        // Masking is skipped at 32 because Java's 1 << 32 equals 1, which would clear the whole
        // value.
        if (numBits < 32) {
            value &= (1 << numBits) - 1;
        }
        // The first chunk fills the rest of the current byte. Example: bitPos 3 with 10 bits gives
        // firstBits 5, firstShift 0 and remaining 5.
        int firstBits = Math.min(8 - this.bitPos, numBits);
        int bitOffset = this.bitPos;
        int firstShift = (8 - bitOffset) - firstBits;
        // Keeps the bits before bitPos and the bits after the written span. For bitOffset 3, 65280
        // >> 3 has 224 as its low byte, which keeps the top three bits.
        byte kept = (byte) (((65280 >> bitOffset) | ((1 << firstShift) - 1)) & this.data[this.bytePos]);
        byte[] bytes = this.data;
        int index = this.bytePos;
        int remaining = numBits - firstBits;
        bytes[index] = (byte) ((value >>> remaining) << firstShift | kept);
        int next = index + 1;
        // Only full middle bytes go here; exactly 8 remaining bits are left to the final step with
        // lastShift 0.
        while (remaining > 8) {
            this.data[next] = (byte) (value >>> (remaining - 8));
            remaining -= 8;
            next++;
        }
        // The last byte keeps its bits below the written span. With remaining 0, lastShift is 8
        // and the byte keeps all its bits.
        int lastShift = 8 - remaining;
        byte[] target = this.data;
        target[next] = (byte) ((value & ((1 << remaining) - 1)) << lastShift | (target[next] & ((1 << lastShift) - 1)));
        skipBits(numBits);
        checkBounds();
    }

    public final void advanceBit() {
        int next = this.bitPos + 1;
        this.bitPos = next;
        if (next == 8) {
            this.bitPos = 0;
            this.bytePos++;
        }
        checkBounds();
    }

    public final int readBits(int numBits) {
        int bitOffset;
        if (numBits == 0) {
            return 0;
        }
        // Example: bitPos 5 reading 6 bits gives 11. The loop takes the current byte shifted left
        // by 3, leaves bitPos 3, then the next byte's top 3 bits are added.
        this.bitPos += numBits;
        int position = this.bytePos;
        int accumulated = 0;
        while (true) {
            bitOffset = this.bitPos;
            if (bitOffset <= 8) {
                break;
            }
            int shift = bitOffset - 8;
            this.bitPos = shift;
            accumulated |= (this.data[position] & 255) << shift;
            position++;
            this.bytePos = position;
        }
        // numBits must be 1..32; at 32 the shift is 0 and the mask keeps every bit.
        int mask = -1 >>> (32 - numBits);
        int result = (((this.data[position] & 255) >> (8 - bitOffset)) | accumulated) & mask;
        // Ending exactly on a byte boundary moves to the next byte, so bitPos stays below 8.
        if (bitOffset == 8) {
            this.bitPos = 0;
            this.bytePos = position + 1;
        }
        checkBounds();
        return result;
    }

    public final void readBytes(byte[] buffer, int offset, int numBits) {
        // Whole bytes are each built from two source bytes around bitPos. With bitPos 0, the
        // second byte is shifted out by 8 and adds nothing.
        int end = (numBits >> 3) + offset;
        while (offset < end) {
            byte[] bytes = this.data;
            int current = this.bytePos;
            int next = current + 1;
            this.bytePos = next;
            byte value = bytes[current];
            int bitOffset = this.bitPos;
            buffer[offset] = (byte) (value << bitOffset);
            buffer[offset] = (byte) (((bytes[next] & 255) >> (8 - bitOffset)) | buffer[offset]);
            offset++;
        }
        // A trailing 1..7 bits fill the top of buffer[end]. Its top remainingBits bits are cleared
        // first.
        int remainingBits = numBits & 7;
        if (remainingBits == 0) {
            return;
        }
        buffer[end] = (byte) (buffer[end] & (255 >> remainingBits));
        int bitOffset = this.bitPos;
        if (bitOffset + remainingBits > 8) {
            buffer[end] = (byte) (buffer[end] | ((this.data[this.bytePos] & 255) << bitOffset));
            this.bytePos++;
            this.bitPos = bitOffset - 8;
        }
        int newBitPos = this.bitPos + remainingBits;
        this.bitPos = newBitPos;
        byte combined = (byte) (buffer[end] | ((byte) (((this.data[this.bytePos] & 255) >> (8 - newBitPos)) << (8 - remainingBits))));
        buffer[end] = combined;
        if (newBitPos == 8) {
            this.bitPos = 0;
            this.bytePos++;
        }
        checkBounds();
    }

    /**
     * Read bits from the current buffer position and return them as a long.
     *
     * @param numBits The number of bits to read.
     * @return A long containing the read bits as an unsigned value.
     */
    public final long readLongBits(int numBits) {
        // Above 32 bits the high part is read first, matching most-significant-first order.
        // Example: 40 bits reads 8, then 32.
        return numBits <= 32 ? ByteUtils.toUnsignedLong(readBits(numBits)) : ByteUtils.combine(readBits(numBits - 32), readBits(32));
    }

    public final void readAlignedBytes(byte[] buffer, int offset, int length) {
        // Requires byte alignment; the position moves by length and is then checked.
        CmpScreenCheck.check(this.bitPos == 0);
        System.arraycopy(this.data, this.bytePos, buffer, offset, length);
        this.bytePos += length;
        checkBounds();
    }

    public final String readString(int length, Charset charset) {
        // Decodes exactly length bytes from the aligned position, with no terminator search.
        byte[] bytes = new byte[length];
        readAlignedBytes(bytes, 0, length);
        return new String(bytes, charset);
    }

    public final void reset(byte[] data) {
        resetWith(data, data.length);
    }

    public final void resetFromPacket(Packet packet) {
        resetWith(packet.getData(), packet.getLimit());
        // The position is set to the packet's read position in bits, for example position 5 gives bit 40.
        setBitPosition(packet.getPosition() * 8);
    }

    /**
     * Resets the buffer to the provided data and specified limit, and sets the read/write position to the start (bit offset zero).
     *
     * @param data  byte array to use as the underlying buffer
     * @param limit maximum number of valid bytes in `data`
     */
    public final void resetWith(byte[] data, int limit) {
        // limit may be smaller than data.length; bytes past it count as outside the buffer.
        this.data = data;
        this.bytePos = 0;
        this.bitPos = 0;
        this.limit = limit;
    }

    /**
     * Sets the reader/writer position to an absolute bit offset and updates internal byte and bit indices.
     *
     * @param position absolute bit offset in the buffer
     */
    public final void setBitPosition(int position) {
        int bytes = position / 8;
        this.bytePos = bytes;
        // Example: position 13 gives bytePos 1 and bitPos 5.
        this.bitPos = position - (bytes * 8);
        checkBounds();
    }

    public final void skipBits(int numBits) {
        int wholeBytes = numBits / 8;
        int newBytePos = this.bytePos + wholeBytes;
        this.bytePos = newBytePos;
        int newBitPos = this.bitPos + (numBits - (wholeBytes * 8));
        this.bitPos = newBitPos;
        // Carries an overflowing bit offset into the byte. Example: bitPos 6 skipping 11 gives
        // bytePos + 1 and bitPos 9, which then becomes bytePos + 2 and bitPos 1.
        if (newBitPos > 7) {
            this.bytePos = newBytePos + 1;
            this.bitPos = newBitPos - 8;
        }
        checkBounds();
    }

    public final void skipBytes(int length) {
        // Byte skipping is valid only at a byte boundary.
        CmpScreenCheck.check(this.bitPos == 0);
        this.bytePos += length;
        checkBounds();
    }
}
