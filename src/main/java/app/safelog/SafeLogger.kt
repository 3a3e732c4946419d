/*
 * Keeps a small set of append-mode log files in a safeLogs folder under the app's files directory.
 * rotateSafely closes the current writer, deletes the oldest file once the folder holds the limit,
 * and opens a new file whose name carries a timestamp. wouldExceedLimit tests a record against the
 * per-file size cap, isClosed reports whether a file is open, and close releases the writer. No
 * writer exists before the first rotation.
 */
package app.safelog

import android.content.Context
import app.logging.LogRecord
import app.pricing.DateFormatting
import kotlinx.datetime.Clock
import java.io.File
import java.io.FileWriter

class SafeLogger(
    private val context: Context
) {

    private var currentFile: File? = null
    var writer: LogWriter? = null
        private set

    private val lock = Any()

    private fun createWriter() {
        // Append mode keeps any earlier contents of the file, and currentFile must already be set
        // when this runs.
        writer = LogWriter(
            FileWriter(currentFile, true)
        )
    }

    private fun currentFileSize(): Long =
        currentFile?.length() ?: 0L

    private fun newLogFileName(): String {
        val time = DateFormatting.formatWithDefaults(
            Clock.System.now(),
            "yyyyMMdd_HHmmss_SSS"
        )
        return "safe_log_$time.txt"
    }

    private class FileTimeComparator : Comparator<File> {
        override fun compare(a: File, b: File): Int =
            compareValues(a.lastModified(), b.lastModified())
    }

    private fun rotateOldLogs(maxFiles: Int = MAX_LOG_FILES) {
        val dir = File(context.filesDir, "safeLogs").apply {
            if (!exists()) mkdirs()
        }

        // oldest first, so the oldest log is dropped once the limit is reached
        val files = dir.listFiles()?.sortedWith(FileTimeComparator())
            ?: emptyList()

        // With three files present, only the oldest is deleted, so three remain once the new file
        // exists; one call removes at most one file.
        if (files.size >= maxFiles) {
            files.first().delete()
        }

        writer?.flush()
        writer?.close()

        currentFile = File(dir, newLogFileName())
        createWriter()
    }

    fun wouldExceedLimit(entry: LogRecord): Boolean {
        val newLen =
            LogWriter.recordLength(entry) + 5
        // A record that would bring the file exactly to the 2 MiB cap already counts as exceeding
        // it; with no current file the size counts as 0.
        return currentFileSize() + newLen >= MAX_LOG_FILE_SIZE_BYTES
    }

    fun isClosed(): Boolean {
        return writer == null || currentFile == null
    }

    fun rotateSafely() {
        synchronized(lock) {
            rotateOldLogs()
        }
    }


    fun close() {
        writer?.flush()
        writer?.close()
        // The writer reference is cleared, so isClosed() reports true and a later rotation opens a
        // new writer.
        writer = null
        currentFile = null
    }

    companion object {
        private const val MAX_LOG_FILE_SIZE_BYTES = 2097152L
        private const val MAX_LOG_FILES = 3
    }
}
