/*
 * Creates the byte channels for a session. createReader makes a channel and hands it to the
 * session's attachReader, and the writer methods do the same through attachWriter. createChannel
 * bundles the session with both channels in a ConnectedChannels.
 */
package app.net;

import io.ktor.utils.io.ByteChannel;
import io.ktor.utils.io.ByteChannelCtorKt;
import io.ktor.utils.io.ByteReadChannel;
import io.ktor.utils.io.ByteWriteChannel;

public abstract class ChannelFactory {
    public static final ConnectedChannels createChannel(ChannelSession $this$createChannel) {
        ByteReadChannel reader = createReader($this$createChannel);
        // Invocation 1 sets the default bit, so this writer's autoFlush ends up false.
        ByteWriteChannel writer = createWriterDefault($this$createChannel, false, 1, null);
        return new ConnectedChannels($this$createChannel, reader, writer);
    }

    public static final ByteReadChannel createReader(ReaderFactory $this$createReader) {
        // The reader's channel is always created without auto-flush.
        ByteChannel ioChannel = ByteChannelCtorKt.ByteChannel(false);
        $this$createReader.attachReader(ioChannel);
        return ioChannel;
    }

    public static final ByteWriteChannel createWriterInternal(WriterFactory $this$createWriter, boolean autoFlush) {
        ByteChannel ioChannel = ByteChannelCtorKt.ByteChannel(autoFlush);
        $this$createWriter.attachWriter(ioChannel);
        return ioChannel;
    }

    public static ByteWriteChannel createWriterDefault(WriterFactory $this$createWriter, boolean autoFlush, int invocation, Object marker) {
        // Bit 0 of invocation means autoFlush takes its default and is forced to false; for
        // example, invocation 1 with true passed still yields false, while 0 keeps the value
        // passed.
        if ((invocation & 1) != 0) {
            autoFlush = false;
        }

        return createWriterInternal($this$createWriter, autoFlush);
    }
}
