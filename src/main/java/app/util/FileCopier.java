/*
 * Copies everything a channel yields into a file from position zero, forces the content to
 * storage, and closes both channels even when the copy fails.
 */
package app.util;

import java.io.IOException;
import java.nio.channels.FileChannel;
import java.nio.channels.ReadableByteChannel;

public abstract class FileCopier {
    public static final void copyChannel(ReadableByteChannel source, FileChannel fileChannel) throws IOException {
        try {
            fileChannel.transferFrom(source, 0, Long.MAX_VALUE);
            fileChannel.force(false);
        } finally {
            source.close();
            fileChannel.close();
        }
    }
}
