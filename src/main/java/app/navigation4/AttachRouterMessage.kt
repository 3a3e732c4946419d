/*
 * Builds the log event written by attachRouter, naming the attached router through its string
 * form.
 */
package app.navigation4

import logging.LogContext
import logging.LogMessage
import app.router.Router

class AttachRouterMessage(private val router: Router) : (LogContext) -> LogMessage.LogEventMessage {
    override fun invoke(context: LogContext): LogMessage.LogEventMessage =
        LogMessage.LogEventMessage("attachRouter: $router")
}
