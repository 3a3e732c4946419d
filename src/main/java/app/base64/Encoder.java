/*
 * Contract for encoding part of a byte array onto an OutputStream, returning an int.
 */
package app.base64;

import java.io.IOException;
import java.io.OutputStream;

public interface Encoder {
    int encode(byte[] in, int offset, int length, OutputStream out) throws IOException;
}
