/*
 * Holds one session together with the reader and writer channels made for it, as
 * ChannelFactory.createChannel assembles them; all three fields are final and are set only in the
 * constructor.
 */
package app.net;

import io.ktor.utils.io.ByteReadChannel;
import io.ktor.utils.io.ByteWriteChannel;

public final class ConnectedChannels {
    private final ChannelSession socket;
    private final ByteReadChannel reader;
    private final ByteWriteChannel writer;

    public ConnectedChannels(ChannelSession socket, ByteReadChannel reader, ByteWriteChannel writer) {
        this.socket = socket;
        this.reader = reader;
        this.writer = writer;
    }

    public final ByteReadChannel getReader() {
        return this.reader;
    }

    public final ByteWriteChannel getWriter() {
        return this.writer;
    }

    public final ChannelSession getSocket() {
        return this.socket;
    }
}
