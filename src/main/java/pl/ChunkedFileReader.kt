/*
 * Tails a growing text file by polling: each pass reads up to chunkSize bytes from the saved
 * offset, decodes them as UTF-8 and emits the text with the offset to resume from, which a caller
 * can pass back later as startOffset.
 */
package pl

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import java.io.File
import java.io.RandomAccessFile
import kotlin.coroutines.coroutineContext

class ChunkedFileReader(
    private val file: File,
    private val dispatcher: CoroutineDispatcher = Dispatchers.IO
) {

    data class Chunk(val text: String, val nextOffset: Long)

    fun readChunks(
        startOffset: Long,
        pollIntervalMillis: Long = 5_000L,
        chunkSize: Int = 256 * 1024
    ): Flow<Chunk> = kotlinx.coroutines.flow.flow {
        var currentOffset = startOffset.coerceAtLeast(0L)

        while (coroutineContext.isActive) {
            val chunk = withContext(dispatcher) {
                // A missing file yields no chunk this pass, and polling goes on until the
                // collector is cancelled.
                if (!file.exists()) return@withContext null

                RandomAccessFile(file, "r").use { raf ->
                    val length = raf.length()
                    // The file shrank below the saved offset, so start over from the beginning
                    if (currentOffset > length) {
                        currentOffset = 0L
                    }
                    if (length == currentOffset) return@withContext null

                    // Reads at most chunkSize bytes. For example, a 600 000 byte file read from
                    // offset 0 with chunkSize 262 144 yields up to 262 144 bytes and a matching nextOffset,
                    // stopping before a character that the chunk boundary would split.
                    val bytesAvailable = (length - currentOffset).coerceAtMost(chunkSize.toLong()).toInt()
                    if (bytesAvailable <= 0) return@withContext null

                    raf.seek(currentOffset)
                    val buffer = ByteArray(bytesAvailable)
                    raf.readFully(buffer)
                    // Trimming applies only when bytes remain past this chunk, so the file's last
                    // chunk is decoded as read; if trimming would leave 0 bytes, the full read is
                    // kept.
                    val usable = if (length - currentOffset > bytesAvailable) {
                        completeUtf8Length(buffer).takeIf { it > 0 } ?: bytesAvailable
                    } else {
                        bytesAvailable
                    }

                    Chunk(
                        text = String(buffer, 0, usable, Charsets.UTF_8),
                        nextOffset = currentOffset + usable
                    ).also { currentOffset = it.nextOffset }
                }
            }

            if (chunk != null) {
                emit(chunk)
            }

            // The wait follows every pass, emitting or not, so a backlog larger than chunkSize
            // drains one chunk per interval.
            delay(pollIntervalMillis)
        }
    }

    /**
     * Counts the leading bytes that end on a whole UTF-8 sequence. For a 10-byte buffer ending
     * 0xE2 0x82, the loop steps back over 0x82 to index 8; lead 0xE2 needs 3 bytes but only 2 are
     * there, so 8 is returned.
     */
    private fun completeUtf8Length(buffer: ByteArray): Int {
        val size = buffer.size
        var i = size - 1
        var back = 0
        while (i >= 0 && back < 4 && (buffer[i].toInt() and 0xC0) == 0x80) {
            i--
            back++
        }
        if (i < 0) return size
        val lead = buffer[i].toInt() and 0xFF
        val need = when {
            lead >= 0xF0 -> 4
            lead >= 0xE0 -> 3
            lead >= 0xC0 -> 2
            else -> 1
        }
        return if (size - i < need) i else size
    }
}
