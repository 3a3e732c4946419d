package pl

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow as g_2
import java.io.File
import java.io.RandomAccessFile
import kotlin.coroutines.coroutineContext

class ChunkedFileReader(
    private val file: File,
    private val dispatcher: CoroutineDispatcher = Dispatchers.IO
) {

    /**
     * nextOffset is the byte position where the next read resumes.
     */
    data class Chunk(val text: String, val nextOffset: Long)

    fun readChunks(
        startOffset: Long,
        pollIntervalMillis: Long = 5_000L,
        chunkSize: Int = 256 * 1024
    ): g_2<Chunk> = kotlinx.coroutines.flow.flow {
        /**
         * A negative start offset is treated as 0.
         */
        var currentOffset = startOffset.coerceAtLeast(0L)

        while (coroutineContext.isActive) {
            // File access runs on dispatcher, not on the collector's context.
            val chunk = withContext(dispatcher) {
                if (!file.exists()) return@withContext null

                RandomAccessFile(file, "r").use { raf ->
                    val length = raf.length()
                    // The file shrank below the saved offset, so start over from the beginning
                    if (currentOffset > length) {
                        currentOffset = 0L
                    }
                    if (length == currentOffset) return@withContext null

                    // Reads at most chunkSize bytes. For example, a 600 000 byte file read from
                    // offset 0 with chunkSize 262 144 yields 262 144 bytes and nextOffset 262 144.
                    val bytesAvailable = (length - currentOffset).coerceAtMost(chunkSize.toLong()).toInt()
                    if (bytesAvailable <= 0) return@withContext null

                    raf.seek(currentOffset)
                    val buffer = ByteArray(bytesAvailable)
                    raf.readFully(buffer)

                    Chunk(
                        text = String(buffer, Charsets.UTF_8),
                        nextOffset = currentOffset + bytesAvailable
                    ).also { currentOffset = it.nextOffset }
                }
            }

            if (chunk != null) {
                emit(chunk)
            }

            delay(pollIntervalMillis)
        }
    }
}
