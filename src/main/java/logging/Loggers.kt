package logging

/** The default [LogContext] (the name Java callers give it). */
object ConsentSource : LogContext

/** Logger that takes nothing; stands where logging is off. */
object EmptyLogger : Logger {
    override fun isEnabled(level: LogLevel): Boolean = false

    override fun log(level: LogLevel, tag: String, message: LogMessage?) = Unit
}

/** Writes each entry to every one of [handlers] that takes its level; messages are built with [context]. */
class ContextLogger(override val context: LogContext, private val handlers: List<Logger>) : Logger {
    override fun isEnabled(level: LogLevel): Boolean = handlers.any { it.isEnabled(level) }

    override fun log(level: LogLevel, tag: String, message: LogMessage?) {
        for (handler in handlers) {
            if (handler.isEnabled(level)) handler.log(level, tag, message)
        }
    }
}

/**
 * The level shortcuts of [Logger.LoggerFactory] for callers without a source object, Java ones
 * included; entries go under [LevelLogging.DEFAULT_TAG].
 */
object AppLogger : LevelLogging {
    override fun write(level: LogLevel, tag: Any?, throwable: Throwable?, message: LogContext.() -> Any?) =
        Logger.write(level, tag, throwable, message)

    @JvmStatic
    fun logError(throwable: Throwable) = e(throwable)

    @JvmStatic
    fun logException(throwable: Throwable) = e(throwable)

    /** Logs `String.format(format, args)` at DEBUG. */
    @JvmStatic
    fun d(format: String, args: Array<Any?>) = d { String.format(format, *args) }

    fun instance(): Logger = Logger.current()

    /** Writes failures at ERROR (`onFailure(AppLogger.logger::log)`). */
    val logger: ErrorLogger get() = ErrorLogger
}

/** Writes failures at ERROR. */
object ErrorLogger {
    @JvmStatic
    fun log(throwable: Throwable) = AppLogger.e(throwable)
}

/** Debug lines from Java callers. */
object DebugLogger {
    @JvmStatic
    fun debug(message: String) = AppLogger.d(message)

    @JvmStatic
    fun log(message: String) = AppLogger.d(message)
}

/** Other names callers use for [Logger.LoggerFactory] and [EmptyLogger]. */
typealias ProjectLogger = Logger.LoggerFactory
typealias NoOpAppLogger = EmptyLogger

/** Runs [block] with the current logger; a failure while logging is dropped. */
inline fun withSafeLogger(block: (Logger) -> Unit) {
    runCatching { block(Logger.current()) }
}

/** This throwable behind the text [message] gives (or none). */
fun Throwable.wrapIntoThrowable(message: (LogContext) -> Any?): LogMessage =
    LogMessage.WithThrowable(message(LogContext).asLogMessage()?.text, this)
