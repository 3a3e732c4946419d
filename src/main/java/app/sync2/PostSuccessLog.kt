/*
 * Turns a post response body into a (LogContext) function that builds a success log message.
 */
package app.sync2

import logging.LogContext
import logging.LogMessage

class PostSuccessLog(
    private val body: Any?
) : (LogContext) -> LogMessage.LogEventMessage {
    fun logSuccess(context: LogContext): LogMessage.LogEventMessage =
        LogMessage.LogEventMessage("post success response: $body")

    /**
     * Delegates to logSuccess; the context is unused.
     */
    override fun invoke(context: LogContext): LogMessage.LogEventMessage = logSuccess(context)
}
