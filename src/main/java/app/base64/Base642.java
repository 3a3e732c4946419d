/*
 * Encodes a whole byte array to Base64 bytes through one shared Base64Encoder, writing into an
 * in-memory stream.
 */
package app.base64;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public abstract class Base642 {
    private static final Encoder encoder = new Base64Encoder();

    public static byte[] encode(byte[] data) {
        // Capacity is the exact output size: 5 input bytes give ((5 + 2) / 3) * 4 = 8.
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream(((data.length + 2) / 3) * 4);
        try {
            encoder.encode(data, 0, data.length, byteArrayOutputStream);
        } catch (IOException e) {
            throw new RuntimeException("exception encoding base64 string: " + e);
        }
        return byteArrayOutputStream.toByteArray();
    }
}
