/*
 * Copies this channel into a new one from a writer coroutine, calling onProgress with the running
 * byte total after every chunk. The source's close cause, null or not, is passed on to the copy.
 */
package app.channel

import io.ktor.utils.io.ByteReadChannel
import io.ktor.utils.io.pool.ByteArrayPool
import io.ktor.utils.io.readAvailable
import io.ktor.utils.io.writer
import kotlinx.coroutines.GlobalScope
import kotlin.coroutines.CoroutineContext

fun ByteReadChannel.copyWithProgress(
    parentContext: CoroutineContext,
    contentLength: Long?,
    onProgress: suspend (total: Long, length: Long?) -> Unit
): ByteReadChannel =
    GlobalScope.writer(parentContext, autoFlush = true) {
        var totalBytesRead = 0L
        // An unknown length reaches onProgress as -1, never null.
        val length = contentLength ?: -1L

        val buffer = ByteArrayPool.borrow()
        try {
            while (!this@copyWithProgress.isClosedForRead) {
                val read =
                    this@copyWithProgress.readAvailable(buffer)
                if (read == -1) break
                channel.writeFully(buffer, 0, read)
                totalBytesRead += read
                onProgress(totalBytesRead, length)
            }
            val closedCause = this@copyWithProgress.closedCause
            // Closing with the source's cause makes a failed source fail the reader of the copy
            // too.
            channel.close(closedCause)
            // Report progress once even when the source closed cleanly without any data
            if (closedCause == null && totalBytesRead == 0L) {
                onProgress(totalBytesRead, length)
            }
        } finally {
            // Runs on failure too, returning the borrowed buffer to the pool.
            ByteArrayPool.recycle(buffer)
        }
    }.channel
