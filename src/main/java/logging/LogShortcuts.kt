package logging

/** Writes [throwable] (and the message, if any) at ERROR under [tag] through the installed logger. */
fun logError(tag: Any? = null, throwable: Throwable? = null, message: LogContext.() -> Any? = { null }) =
    Logger.current().e(tag, throwable, message)

/** Writes the message at DEBUG under [tag] through the installed logger. */
fun logDebug(tag: Any? = null, message: LogContext.() -> Any?) = Logger.current().d(tag, null, message)

/** Writes the message at INFO under [tag] through the installed logger. */
fun logInfo(tag: Any? = null, message: LogContext.() -> Any?) = Logger.current().i(tag, null, message)

/** Writes the message at WARN under [tag] through the installed logger. */
fun logWarn(tag: Any? = null, message: LogContext.() -> Any?) = Logger.current().w(tag, null, message)
