package logging

/**
 * Handed by a [Logger] to lazily built messages as their receiver (`LogContext.() -> LogMessage`), so
 * that a caller's `it` in the message stays its own value. Messages are only built once the logger has
 * accepted the level.
 */
interface LogContext {
    companion object Default : LogContext
}
