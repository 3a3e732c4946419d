package app.logging

import kotlinx.datetime.Clock
import kotlinx.datetime.Instant

/**
 * One safe-log entry, written as "timestamp  tag  message" ([level] is the tag column). [immediate]
 * asks for the log file to be flushed right after this entry.
 */
class LogRecord(
    val level: Tag,
    val message: Text,
    private val immediate: Boolean,
    val timestamp: Instant = Clock.System.now(),
) {
    fun immediate(): Boolean = immediate

    @JvmInline
    value class Tag(val label: String)

    @JvmInline
    value class Text(val text: String)
}
