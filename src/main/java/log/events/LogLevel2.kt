/*
 * Log severities ordered from NONE through VERBOSE.
 */
package log.events

enum class LogLevel2 {
    NONE,
    FATAL,
    ERROR,
    WARN,
    INFO,
    DEBUG,
    VERBOSE;

    companion object {
        /**
         * Indexes by ordinal, so 0 gives NONE and 6 gives VERBOSE; any other value throws
         * ArrayIndexOutOfBoundsException.
         */
        @JvmStatic
        fun fromInt(i: Int): LogLevel2 = values()[i]
    }
}
