/*
 * Builds a fixed log event for the already-owned subscription case; invoke hands off to the create
 * method, which never reads the context, so every call gives identical text.
 */
package com.quarato.feature.fenteno.presentation.activity

import logging.LogContext
import logging.LogMessage

internal class AlreadyOwnLog : (LogContext) -> LogMessage.LogEventMessage {

    override fun invoke(context: LogContext): LogMessage.LogEventMessage {
        return createAlreadyOwnResult(context)
    }
    fun createAlreadyOwnResult(context: LogContext): LogMessage.LogEventMessage {
        val result = LogMessage.LogEventMessage("Su_Fenteno You already own this subscription")
        return  result
    }
}
