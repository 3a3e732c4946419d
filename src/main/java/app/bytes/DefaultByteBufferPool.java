/*
 * A pool that never reuses buffers: each allocate wraps a fresh heap buffer through
 * ByteBufferMemory.of, and release does nothing.
 */
package app.bytes;

import java.nio.ByteBuffer;

public final class DefaultByteBufferPool implements ByteBufferPool {
    public static final DefaultByteBufferPool INSTANCE = new DefaultByteBufferPool();

    private DefaultByteBufferPool() {
    }

    @Override
    public void release(ByteBuffer buffer) {
    }

    @Override
    public ByteBuffer allocate(int capacity) {
        return ByteBufferMemory.of(ByteBuffer.allocate(capacity));
    }
}
