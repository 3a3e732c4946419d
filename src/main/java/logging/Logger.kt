package logging

import android.util.Log

/**
 * Level shortcuts shared by a [Logger] and by [Logger.LoggerFactory] (which writes through
 * [Logger.current]). [tag] is a tag string or the object whose name ([tagOf]) is the tag; without
 * one the entry goes under [DEFAULT_TAG]. The message lambda may give a [LogMessage], any other
 * value (written as its text) or `null`, and is only run when the level is enabled.
 */
interface LevelLogging {
    fun write(level: LogLevel, tag: Any?, throwable: Throwable?, message: LogContext.() -> Any?)

    fun v(tag: Any? = null, throwable: Throwable? = null, message: LogContext.() -> Any?) = write(LogLevel.VERBOSE, tag, throwable, message)
    fun d(tag: Any? = null, throwable: Throwable? = null, message: LogContext.() -> Any?) = write(LogLevel.DEBUG, tag, throwable, message)
    fun i(tag: Any? = null, throwable: Throwable? = null, message: LogContext.() -> Any?) = write(LogLevel.INFO, tag, throwable, message)
    fun w(tag: Any? = null, throwable: Throwable? = null, message: LogContext.() -> Any?) = write(LogLevel.WARN, tag, throwable, message)
    fun e(tag: Any? = null, throwable: Throwable? = null, message: LogContext.() -> Any?) = write(LogLevel.ERROR, tag, throwable, message)
    fun debug(tag: Any? = null, throwable: Throwable? = null, message: LogContext.() -> Any?) = d(tag, throwable, message)
    fun info(tag: Any? = null, throwable: Throwable? = null, message: LogContext.() -> Any?) = i(tag, throwable, message)
    fun warn(tag: Any? = null, throwable: Throwable? = null, message: LogContext.() -> Any?) = w(tag, throwable, message)
    fun error(tag: Any? = null, throwable: Throwable? = null, message: LogContext.() -> Any?) = e(tag, throwable, message)

    fun d(throwable: Throwable, message: LogContext.() -> Any? = { null }) = d(null, throwable, message)
    fun w(throwable: Throwable, message: LogContext.() -> Any? = { null }) = w(null, throwable, message)
    fun e(throwable: Throwable, message: LogContext.() -> Any? = { null }) = e(null, throwable, message)
    fun warn(throwable: Throwable, message: LogContext.() -> Any? = { null }) = w(null, throwable, message)
    fun error(throwable: Throwable, message: LogContext.() -> Any? = { null }) = e(null, throwable, message)
    fun exception(throwable: Throwable) = e(null, throwable) { null }

    fun d(message: String) = d { message }
    fun i(message: String) = i { message }
    fun w(message: String) = w { message }
    fun e(message: String) = e { message }
    fun debug(message: String) = d { message }
    fun info(message: String) = i { message }
    fun warn(message: String) = w { message }
    fun error(message: String) = e { message }

    fun logDebug(tag: Any? = null, message: LogContext.() -> Any?) = d(tag, null, message)
    fun logInfo(tag: Any? = null, message: LogContext.() -> Any?) = i(tag, null, message)
    fun logWarn(tag: Any? = null, message: LogContext.() -> Any?) = w(tag, null, message)
    fun logError(tag: Any? = null, message: LogContext.() -> Any?) = e(tag, null, message)

    /** `log(level = ..., tag = this) { ... }`. */
    fun log(level: LogLevel, tag: Any?, message: LogContext.() -> Any?) = write(level, tag, null, message)

    companion object {
        const val DEFAULT_TAG = "VPN"
    }
}

/**
 * Writes log entries. [log] gets the finished entry; callers check [isEnabled] (or [isLoggable])
 * first and only then build the message with [context].
 */
interface Logger : LevelLogging {
    val context: LogContext get() = LogContext

    fun isEnabled(level: LogLevel): Boolean

    fun isLoggable(level: LogLevel): Boolean = isEnabled(level)

    fun log(level: LogLevel, tag: String, message: LogMessage?)

    override fun write(level: LogLevel, tag: Any?, throwable: Throwable?, message: LogContext.() -> Any?) {
        if (!isEnabled(level)) return
        val text = message(context).asLogMessage()
        val entry = if (throwable == null) text else LogMessage.WithThrowable(text?.text, throwable)
        log(level, if (tag == null) LevelLogging.DEFAULT_TAG else tagOf(tag), entry)
    }

    /**
     * Holds the process-wide logger ([current], under several names) and writes through it. An
     * [AndroidLogger] is used until another one is [install]ed.
     */
    companion object LoggerFactory : LevelLogging {
        @Volatile
        private var installed: Logger = AndroidLogger()

        @JvmStatic
        fun install(logger: Logger) {
            installed = logger
        }

        @JvmStatic
        fun current(): Logger = installed

        @JvmStatic
        fun get(): Logger = installed

        @JvmStatic
        fun instance(): Logger = installed

        @JvmStatic
        fun getInstance(): Logger = installed

        @JvmStatic
        fun create(): Logger = installed

        @JvmStatic
        fun createLogger(): Logger = installed

        @JvmStatic
        fun getLogger(): Logger = installed

        /** Runs [block] with the current logger. */
        inline fun use(block: Logger.() -> Unit) = current().block()

        /** This factory (callers write `Logger.provider.get()`). */
        val provider: LoggerFactory get() = this

        override fun write(level: LogLevel, tag: Any?, throwable: Throwable?, message: LogContext.() -> Any?) =
            installed.write(level, tag, throwable, message)
    }
}

/** [Logger.current] for callers writing `Logger<Source>()`. */
@Suppress("UNUSED_TYPE_PARAMETER", "FunctionName")
fun <T> Logger(): Logger = Logger.current()

/** Top-level name callers use for [Logger.LoggerFactory]. */
typealias LoggerFactory = Logger.LoggerFactory

/** Writes entries to [android.util.Log]; levels below [minLevel] are off. */
class AndroidLogger(private val minLevel: LogLevel = LogLevel.DEBUG) : Logger {
    override fun isEnabled(level: LogLevel): Boolean = level >= minLevel

    override fun log(level: LogLevel, tag: String, message: LogMessage?) {
        val text = when (message) {
            null -> return
            is LogMessage.WithThrowable -> listOfNotNull(message.text, Log.getStackTraceString(message.throwable)).joinToString("\n")
            else -> message.text.orEmpty()
        }
        Log.println(level.priority, tag, text)
    }
}
