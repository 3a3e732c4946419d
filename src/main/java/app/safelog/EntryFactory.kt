package app.safelog

import app.logging.LogRecord

/**
 * Builds the columns of a safe-log entry. Tags lose their whitespace (the columns of a line are
 * separated by spaces) and are cut to [MAX_TAG_LENGTH].
 */
object EntryFactory {
    private const val MAX_TAG_LENGTH = 23
    private val whitespace = Regex("\\s+")

    fun clean(tag: String): String = tag.trim().replace(whitespace, "_")

    fun truncate(tag: String): String = tag.take(MAX_TAG_LENGTH)

    fun encode(tag: String): LogRecord.Tag = LogRecord.Tag(tag)

    fun text(message: String): LogRecord.Text = LogRecord.Text(message)
}
