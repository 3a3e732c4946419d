/*
 * Attaches a byte channel for reading and returns the writer job that fills it.
 */
package app.net;

import io.ktor.utils.io.ByteChannel;
import io.ktor.utils.io.WriterJob;

public interface ReaderFactory {
    WriterJob attachReader(ByteChannel channel);
}
