package logging

/**
 * Handed by a [Logger] to lazily built messages (`(LogContext) -> LogMessage`). Messages are only
 * built once the logger has accepted the level.
 */
interface LogContext {
    companion object Default : LogContext
}
