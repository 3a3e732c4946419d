/*
 * Attaches a byte channel for writing and returns the reader job that drains it.
 */
package app.net;

import io.ktor.utils.io.ByteChannel;
import io.ktor.utils.io.ReaderJob;

public interface WriterFactory {
    ReaderJob attachWriter(ByteChannel channel);
}
