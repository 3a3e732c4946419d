/*
 * Yields a constant log event noting that the app's own screen is shown rather than the paywall;
 * invoke forwards to the create method, which ignores the context.
 */
package com.quarato.feature.fenteno.presentation.activity

import logging.LogContext
import logging.LogMessage

internal class OwnScreenLog : (LogContext) -> LogMessage.LogEventMessage {

    override fun invoke(context: LogContext): LogMessage.LogEventMessage {
        return createOwnScreenResult(context)
    }
    fun createOwnScreenResult(context: LogContext): LogMessage.LogEventMessage {
        val result = LogMessage.LogEventMessage("Su_Fenteno Displaying our own Screen")
        return  result
    }
}
