package logging

/** Body of a log entry. */
sealed interface LogMessage {
    /** Printed text; `null` when the entry has only a throwable. */
    val text: String?

    data class Text(override val text: String) : LogMessage

    data class LogEventMessage(override val text: String) : LogMessage

    /** [text] (may be `null`) followed by the stack trace of [throwable]. */
    data class WithThrowable(override val text: String?, val throwable: Throwable) : LogMessage

    /** For callers that name [LogMessage] `LogEventMessage`: `LogEventMessage("...")`, `LogEventMessage.Text("...")`. */
    companion object {
        operator fun invoke(text: String): LogMessage = LogEventMessage(text)

        @JvmName("text")
        fun Text(text: String): LogMessage = newText(text)
    }
}

private fun newText(text: String): LogMessage = LogMessage.Text(text)

/** Top-level name some callers use for [LogMessage]. */
typealias LogEventMessage = LogMessage

/**
 * Turns what a message lambda returned into a [LogMessage]: a [LogMessage] stays as it is, `null`
 * stays `null`, anything else becomes its text.
 */
@PublishedApi
internal fun Any?.asLogMessage(): LogMessage? = when (this) {
    null -> null
    is LogMessage -> this
    else -> LogMessage.Text(toString())
}

fun String.toLogMessage(): LogMessage = LogMessage.Text(this)

fun String.identity(): LogMessage = toLogMessage()

val String.s: LogMessage get() = toLogMessage()

/**
 * A lazily built message carrying [throwable]; [message] gives the text in front of the stack
 * trace (or `null` for none).
 */
fun withThrowable(message: (LogContext) -> Any?, throwable: Throwable): (LogContext) -> LogMessage =
    { context -> LogMessage.WithThrowable(message(context).asLogMessage()?.text, throwable) }

/** Same as [withThrowable], under the other names callers use. */
fun messageWithThrowable(message: (LogContext) -> Any?, throwable: Throwable) = withThrowable(message, throwable)

fun withError(message: (LogContext) -> Any?, throwable: Throwable) = withThrowable(message, throwable)

fun errorMessage(message: (LogContext) -> Any?, throwable: Throwable) = withThrowable(message, throwable)

fun messageWithError(message: (LogContext) -> Any?, throwable: Throwable) = withThrowable(message, throwable)

fun failureMessage(message: (LogContext) -> Any?, throwable: Throwable) = withThrowable(message, throwable)

fun messageOf(message: (LogContext) -> Any?, throwable: Throwable) = withThrowable(message, throwable)

fun throwableMessage(message: (LogContext) -> Any?, throwable: Throwable) = withThrowable(message, throwable)

fun logMessage(message: (LogContext) -> Any?, throwable: Throwable) = withThrowable(message, throwable)
