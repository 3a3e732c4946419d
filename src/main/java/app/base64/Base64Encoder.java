/*
 * Turns bytes into Base64 text. The constructor fills a 64-entry alphabet and a 128-entry reverse
 * table that maps each alphabet byte back to its index. encode then maps each 3-byte group to four
 * alphabet bytes and pads a 1- or 2-byte tail out to four.
 */
package app.base64;

import java.io.IOException;
import java.io.OutputStream;

public class Base64Encoder implements Encoder {
    protected final byte[] alphabet;
    protected final byte[] decodeTable;
    protected byte padding;

    public Base64Encoder() {
        byte[] table = new byte[64];
        this.alphabet = table;
        this.padding = (byte) 61;
        this.decodeTable = new byte[128];
        // Alphabet: 'A'-'Z', 'a'-'z', '0'-'9', '+', '/'
        byte upper = 65;
        int index = 0;
        while (upper <= 90) {
            table[index] = upper;
            upper = (byte) (upper + 1);
            index++;
        }
        byte lower = 97;
        while (lower <= 122) {
            table[index] = lower;
            lower = (byte) (lower + 1);
            index++;
        }
        for (byte digit = 48; digit <= 57; digit = (byte) (digit + 1)) {
            table[index] = digit;
            index++;
        }
        // After 26 upper-case letters, 26 lower-case letters and 10 digits, index is 62, so the
        // last two symbols land in slots 62 and 63.
        int next = index + 1;
        this.alphabet[index] = 43;
        this.alphabet[next] = 47;
        // Runs only after the alphabet is complete, because it reads every alphabet slot.
        initDecodeTable();
    }

    @Override
    public int encode(byte[] in, int offset, int length, OutputStream out) throws IOException {
        // Splits the input into whole 3-byte groups and a tail of 0, 1 or 2 bytes; it reads
        // in[offset] through in[offset + length - 1].
        int remainder = length % 3;
        int fullLength = length - remainder;
        int end = offset + fullLength;
        for (int pos = offset; pos < end; pos += 3) {
            int b1 = in[pos] & 255;
            int b2 = in[pos + 1] & 255;
            int b3 = in[pos + 2] & 255;
            out.write(this.alphabet[(b1 >>> 2) & 63]);
            // Each output symbol takes six bits: for example, bytes 77, 97 and 110 give indices
            // 19, 22, 5 and 46.
            out.write(this.alphabet[((b1 << 4) | (b2 >>> 4)) & 63]);
            out.write(this.alphabet[((b2 << 2) | (b3 >>> 6)) & 63]);
            out.write(this.alphabet[b3 & 63]);
        }
        if (remainder == 1) {
            int b1 = in[end] & 255;
            out.write(this.alphabet[(b1 >>> 2) & 63]);
            out.write(this.alphabet[(b1 << 4) & 63]);
            out.write(this.padding);
            out.write(this.padding);
        } else if (remainder == 2) {
            int b1 = in[end] & 255;
            int b2 = in[end + 1] & 255;
            out.write(this.alphabet[(b1 >>> 2) & 63]);
            out.write(this.alphabet[((b1 << 4) | (b2 >>> 4)) & 63]);
            out.write(this.alphabet[(b2 << 2) & 63]);
            out.write(this.padding);
        }
        // Returns the number of bytes written: length 5 gives 4 + 4 = 8, and length 0 gives 0.
        return (fullLength / 3) * 4 + (remainder == 0 ? 0 : 4);
    }

    protected void initDecodeTable() {
        int index = 0;
        while (true) {
            byte[] table = this.alphabet;
            if (index >= table.length) {
                return;
            }
            this.decodeTable[table[index]] = (byte) index;
            index++;
        }
    }
}
