/*
 * Pairs a log level with its message text as one event.
 */
package log.events

data class LogEvent(
    val level: LogLevel2,
    val entry: String
) {
    override fun toString() = "OneSignalLogEvent(level=$level, entry=$entry)"
}
