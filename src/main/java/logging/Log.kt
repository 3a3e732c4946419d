package logging

/**
 * Logs from the receiver: the entry is tagged `tags(tagOf(this))` (a string receiver is the tag
 * itself), and [message] is only run when [level] is enabled on [Logger.current].
 */
inline fun Any.log(level: LogLevel = LogLevel.DEBUG, tags: LogTags = LogTags.Default, message: LogContext.() -> Any?) {
    val logger = Logger.current().takeIf { it.isEnabled(level) } ?: return
    logger.log(level, tags(tagOf(this)), message(logger.context).asLogMessage())
}

/** [log] with a message built beforehand, e.g. `log(LogLevel.ERROR, withError({ ... }, e))`. */
@JvmName("logMessage")
inline fun Any.log(level: LogLevel, message: LogContext.() -> Any?) = log(level, LogTags.Default, message)

/** [log] with a [throwable] written after the message. */
inline fun Any.log(level: LogLevel, throwable: Throwable?, tags: LogTags = LogTags.Default, message: LogContext.() -> Any?) {
    val logger = Logger.current().takeIf { it.isEnabled(level) } ?: return
    val text = message(logger.context).asLogMessage()
    logger.log(level, tags(tagOf(this)), if (throwable == null) text else LogMessage.WithThrowable(text?.text, throwable))
}

/** [log] with the message first and the [throwable] after it (`log(LogLevel.ERROR, { "..." }, e)`). */
inline fun Any.log(level: LogLevel, message: LogContext.() -> Any?, throwable: Throwable?) = log(level, throwable, LogTags.Default, message)

/** [log] with the tags first. */
inline fun Any.log(tags: LogTags, level: LogLevel, throwable: Throwable? = null, message: LogContext.() -> Any?) =
    log(level, throwable, tags, message)

/** [log] from [source] instead of the receiver. */
inline fun log(source: Any, level: LogLevel, tags: LogTags = LogTags.Default, throwable: Throwable? = null, message: LogContext.() -> Any?) =
    source.log(level, throwable, tags, message)

/** Logs a finished [message] under [tag]. */
fun log(level: LogLevel, tag: String, message: LogMessage?) {
    Logger.current().takeIf { it.isEnabled(level) }?.log(level, tag, message)
}

/** Level shortcuts of [log]; the ones for warnings and errors take an optional throwable. */
inline fun Any.logV(message: LogContext.() -> Any?) = log(LogLevel.VERBOSE, null, LogTags.Default, message)
inline fun Any.logD(message: LogContext.() -> Any?) = log(LogLevel.DEBUG, null, LogTags.Default, message)
inline fun Any.logI(message: LogContext.() -> Any?) = log(LogLevel.INFO, null, LogTags.Default, message)
inline fun Any.logW(throwable: Throwable? = null, message: LogContext.() -> Any? = { null }) = log(LogLevel.WARN, throwable, LogTags.Default, message)
inline fun Any.logE(throwable: Throwable? = null, message: LogContext.() -> Any? = { null }) = log(LogLevel.ERROR, throwable, LogTags.Default, message)

/** Other names callers use for the shortcuts above. */
inline fun Any.logd(message: LogContext.() -> Any?) = logD(message)
inline fun Any.logDebug(factoryFn: LogContext.() -> Any?) = logD(factoryFn)

/** [logD] under the tag string [tag] (`logDebug("multiplatform") { ... }`). */
inline fun Any.logDebug(tag: String, factoryFn: LogContext.() -> Any?) = tag.log(LogLevel.DEBUG, null, LogTags.Default, factoryFn)

/** [logI] written through [logger] (`logInfo(Logger) { ... }`). */
fun Any.logInfo(logger: LevelLogging, message: LogContext.() -> Any?) = logger.i(this, null, message)

/** [logD] from [source] instead of the receiver (`logd(ad) { ... }`). */
@JvmName("logdFrom")
inline fun logd(source: Any, message: LogContext.() -> Any?) = source.logD(message)

/** [logD] under [tags] (`logDebug(someTags) { ... }`). */
inline fun Any.logDebug(tags: LogTags, factoryFn: LogContext.() -> Any?) = log(LogLevel.DEBUG, null, tags, factoryFn)

/** [logE] under [tag] (`logError(tag = someTags, throwable = e)`). */
inline fun Any.logError(tag: LogTags, throwable: Throwable?, message: LogContext.() -> Any? = { null }) = log(LogLevel.ERROR, throwable, tag, message)

/** [logD] written through [logger] (`logDebug(Logger) { ... }`). */
fun Any.logDebug(logger: LevelLogging, factoryFn: LogContext.() -> Any?) = logger.d(this, null, factoryFn)
inline fun Any.debugLog(message: LogContext.() -> Any?) = logD(message)
inline fun Any.debugLazily(message: LogContext.() -> Any?) = logD(message)
inline fun Any.debug(message: LogContext.() -> Any?) = logD(message)
inline fun Any.d(message: LogContext.() -> Any?) = logD(message)
inline fun Any.logi(message: LogContext.() -> Any?) = logI(message)
inline fun Any.logInfo(message: LogContext.() -> Any?) = logI(message)
inline fun Any.iLog(message: LogContext.() -> Any?) = logI(message)
inline fun Any.info(message: LogContext.() -> Any?) = logI(message)
inline fun Any.logw(throwable: Throwable? = null, message: LogContext.() -> Any? = { null }) = logW(throwable, message)
inline fun Any.logWarn(throwable: Throwable? = null, message: LogContext.() -> Any? = { null }) = logW(throwable, message)
inline fun Any.warn(throwable: Throwable? = null, message: LogContext.() -> Any? = { null }) = logW(throwable, message)
inline fun Any.w(throwable: Throwable? = null, message: LogContext.() -> Any? = { null }) = logW(throwable, message)
inline fun Any.loge(throwable: Throwable? = null, message: LogContext.() -> Any? = { null }) = logE(throwable, message)
inline fun Any.logError(throwable: Throwable? = null, message: LogContext.() -> Any? = { null }) = logE(throwable, message)
inline fun Any.error(throwable: Throwable? = null, message: LogContext.() -> Any? = { null }) = logE(throwable, message)
inline fun Any.e(throwable: Throwable? = null, message: LogContext.() -> Any? = { null }) = logE(throwable, message)

/** [log] under the name `logcat`. */
inline fun Any.logcat(level: LogLevel = LogLevel.DEBUG, message: LogContext.() -> Any?) = log(level, LogTags.Default, message)

/** [logD] for callers naming the source type: `debug<Source> { ... }`. */
@Suppress("UNUSED_TYPE_PARAMETER")
inline fun <reified T> debug(message: LogContext.() -> Any?) = T::class.log(LogLevel.DEBUG, LogTags.Default, message)

/** The process-wide logger, see [Logger.current]. */
val logger: Logger get() = Logger.current()

fun logger(): Logger = Logger.current()

@Suppress("UNUSED_TYPE_PARAMETER")
@JvmName("loggerFor")
fun <T> logger(): Logger = Logger.current()

/** Logs [message] at [level] under [tag] (a tag string or the object naming it). */
fun logger(level: LogLevel, tag: Any?, message: LogContext.() -> Any?) = Logger.current().log(level, tag, message)

/** Tag of the receiver followed by [extra] values, e.g. `AdLoader/ADMOB`. */
fun Any.tags(vararg extra: Any?): String = (listOf(tagOf(this)) + extra.map { it.toString() }).joinToString("/")
