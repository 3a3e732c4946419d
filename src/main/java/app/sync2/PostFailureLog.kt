/*
 * Turns a failed post's Throwable into a (LogContext) function that builds a failure log message.
 */
package app.sync2

import logging.LogContext
import logging.LogMessage

class PostFailureLog(
    private val cause: Throwable
) : (LogContext) -> LogMessage.LogEventMessage {
    fun logFailure(context: LogContext): LogMessage.LogEventMessage =
        LogMessage.LogEventMessage("post failure response: ${cause.message}")

    /**
     * Delegates to logFailure; the context is unused.
     */
    override fun invoke(context: LogContext): LogMessage.LogEventMessage = logFailure(context)
}
