/*
 * Contract for getting byte buffers of a requested capacity and handing them back when done.
 */
package app.bytes;

import java.nio.ByteBuffer;

public interface ByteBufferPool {
    void release(ByteBuffer buffer);

    ByteBuffer allocate(int capacity);
}
