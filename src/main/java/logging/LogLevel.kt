package logging

import android.util.Log

/**
 * Severity of a log entry. [priority] is the matching [android.util.Log] priority the entry is
 * printed with.
 */
enum class LogLevel(val priority: Int) {
    VERBOSE(Log.VERBOSE),
    DEBUG(Log.DEBUG),
    INFO(Log.INFO),
    WARN(Log.WARN),
    ERROR(Log.ERROR),
}

/** Second name callers use for [LogLevel]. */
typealias LogLevel2 = LogLevel
