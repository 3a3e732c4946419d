package logging

import kotlin.reflect.KClass

/**
 * Turns the source of a log call (the name [tagOf] gives for the calling object) into the tag the
 * entry is written with.
 */
fun interface LogTags {
    operator fun invoke(source: String): String

    /** This tags object itself (callers write `LogTags.Default.instance`). */
    val instance: LogTags get() = this

    /** Puts the fixed [name] in front of the source, so all entries of one feature share it. */
    class SettingKey(val name: String) : LogTags {
        override fun invoke(source: String): String = "$name/$source"
    }

    companion object {
        /** Tags an entry with the name of its source alone. */
        @JvmField
        val Default: LogTags = object : LogTags {
            override fun invoke(source: String): String = source
        }

        /** The [Default] tag of [source]. */
        operator fun invoke(source: String): String = Default(source)

        fun instance(source: String): String = Default(source)

        fun from(source: String): String = Default(source)

        /** The source name of [source], see [tagOf]. */
        fun tagOf(source: Any?): String = logging.tagOf(source)

        fun tagFor(source: Any?): String = logging.tagOf(source)

        fun of(source: Any?): String = logging.tagOf(source)

        fun nameOf(source: Any?): String = logging.tagOf(source)

        fun fromScope(source: Any?): String = logging.tagOf(source)

        fun classTag(source: Any?): String = logging.tagOf(source)

        /** See [logging.withThrowable]. */
        fun messageFor(message: (LogContext) -> Any?, throwable: Throwable) = withThrowable(message, throwable)

        fun logMessageFor(message: (LogContext) -> Any?, throwable: Throwable) = withThrowable(message, throwable)

        fun withError(message: (LogContext) -> Any?, throwable: Throwable) = withThrowable(message, throwable)

        fun withThrowable(message: (LogContext) -> Any?, throwable: Throwable) = logging.withThrowable(message, throwable)

        fun of(message: (LogContext) -> Any?, throwable: Throwable) = logging.withThrowable(message, throwable)

        fun sourceOf(source: Any?): String = logging.tagOf(source)

        /** [Default], under the name `LogMessageProvider.LogTagFactory`. */
        @JvmField
        val LogTagFactory: LogTags = Default

        fun tagFactory(source: String): String = Default(source)

        /** [Default], under the name `LogTag.Factory`. */
        fun Factory(source: String): String = Default(source)

        /** The level shortcuts writing through [Logger.current]. */
        @JvmField
        val instance: LevelLogging = Logger.LoggerFactory

        /** A message built only when it is written, e.g. `UsefulMessage { "..." }.debug(this)`. */
        fun UsefulMessage(message: () -> Any?): PendingMessage = PendingMessage(message)
    }
}

/** A message that is built only when written; [debug] writes it from `source`. */
class PendingMessage(private val message: () -> Any?) {
    fun debug(source: Any) = source.log(LogLevel.DEBUG) { message() }
}

/** Other names callers use for [LogTags]. */
typealias LogTagFactory = LogTags
typealias TagFormatter = LogTags
typealias LogTag = LogTags
typealias LogTagProvider = LogTags
typealias TagProvider = LogTags
typealias TagResolver = LogTags
typealias LogMessageProvider = LogTags
typealias LogSupport = LogTags
typealias LogSource = LogTags
typealias LogSources = LogTags

/**
 * Name of the source of a log call: a string stays as it is, a class or object gives its simple
 * class name (the outer class name for anonymous classes and lambdas).
 */
fun tagOf(source: Any?): String = when (source) {
    null -> "null"
    is String -> source
    is KClass<*> -> source.java.tagName()
    is Class<*> -> source.tagName()
    else -> source.javaClass.tagName()
}

private fun Class<*>.tagName(): String = simpleName.ifEmpty { name.substringAfterLast('.').substringBefore('$') }

/** [tagOf] of the receiver. */
@JvmName("tagOfReceiver")
fun Any.tagOf(): String = tagOf(this)

/** Same as [tagOf], under the other names callers use. */
fun tagFor(source: Any?): String = tagOf(source)

fun logTag(source: Any?): String = tagOf(source)

fun logTagOf(source: Any?): String = tagOf(source)

fun logSource(source: Any?): String = tagOf(source)

fun logSourceOf(source: Any?): String = tagOf(source)

fun logOwnerOf(source: Any?): String = tagOf(source)

fun classTag(source: Any?): String = tagOf(source)

fun tagSource(source: Any?): String = tagOf(source)

fun logTagSource(source: Any?): String = tagOf(source)

fun loggerTag(source: Any?): String = tagOf(source)

@JvmName("logSourceOfReceiver")
fun Any.logSource(): String = tagOf(this)

val Any.tag: String get() = tagOf(this)

fun tag(source: Any?): String = tagOf(source)

/** [withThrowable]'s message in a log call's message (`log(level) { tag({ null }, throwable) }`). */
fun LogContext.tag(message: (LogContext) -> Any?, throwable: Throwable): LogMessage = withThrowable(message, throwable)(this)
