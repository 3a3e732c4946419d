/*
 * Writes each log record as one line: formatted timestamp, level label and message, joined by two
 * spaces. The companion measures that same line for size checks.
 */
package app.safelog

import app.logging.LogRecord
import app.pricing.DateFormatting
import java.io.BufferedWriter
import java.io.Writer

class LogWriter(
    writer: Writer
) : BufferedWriter(writer) {

    fun writeRecord(record: LogRecord) {
        val timestamp = record.timestamp.let(DateFormatting::format2)
        write(timestamp)
        write("  ")
        write(record.level.label)
        write("  ")
        write(record.message.text)
        newLine()
        // Flushing after each record sends every line to the underlying writer at once.
        flush()
    }

    companion object {
        /** Characters of the line [writeRecord] writes for [record], less its separators and line end. */
        fun recordLength(record: LogRecord): Int =
            DateFormatting.format2(record.timestamp).length + record.level.label.length + record.message.text.length
    }
}
