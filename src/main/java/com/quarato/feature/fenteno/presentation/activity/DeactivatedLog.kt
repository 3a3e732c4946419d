/*
 * Produces a constant deactivated-state log event; invoke routes through the create method, which
 * ignores the context, so each call returns equal text.
 */
package com.quarato.feature.fenteno.presentation.activity

import logging.LogContext
import logging.LogMessage

internal class DeactivatedLog : (LogContext) -> LogMessage.LogEventMessage {

    override fun invoke(context: LogContext): LogMessage.LogEventMessage {
        return createDeactivatedResult(context)
    }
    fun createDeactivatedResult(context: LogContext): LogMessage.LogEventMessage {
        val result = LogMessage.LogEventMessage("Su_Fenteno DEACTIVATED")
        return  result
    }
}
