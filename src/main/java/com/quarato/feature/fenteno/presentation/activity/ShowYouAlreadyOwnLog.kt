/*
 * Logs the subscription string given at construction after the already-own label whenever invoked;
 * the context is unused.
 */
package com.quarato.feature.fenteno.presentation.activity

import logging.LogContext
import logging.LogMessage

internal class ShowYouAlreadyOwnLog(private val subscription: String) : (LogContext) -> LogMessage.LogEventMessage {

    override fun invoke(context: LogContext): LogMessage.LogEventMessage {
        return createShowYouAlreadyOwnResult(context)
    }
    fun createShowYouAlreadyOwnResult(context: LogContext): LogMessage.LogEventMessage {
        // For example, "monthly" yields "Su_Fenteno showYouAlreadyOwn monthly".
        val result = LogMessage.LogEventMessage("Su_Fenteno showYouAlreadyOwn " + subscription)
        return  result
    }
}
