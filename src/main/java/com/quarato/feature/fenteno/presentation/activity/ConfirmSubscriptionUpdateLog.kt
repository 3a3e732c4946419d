package com.quarato.feature.fenteno.presentation.activity

import logging.LogContext
import logging.LogMessage

internal class ConfirmSubscriptionUpdateLog(private val pair: Pair<*, *>) : (LogContext) -> LogMessage.LogEventMessage {

    override fun invoke(context: LogContext): LogMessage.LogEventMessage {
        return createConfirmSubscriptionUpdateResult(context)
    }
    fun createConfirmSubscriptionUpdateResult(context: LogContext): LogMessage.LogEventMessage {
        // The text is the label followed by the pair's second value, read again on every invoke.
        val result = LogMessage.LogEventMessage("Su_Fenteno confirmSubscriptionUpdate  " + pair.second)
        return  result
    }
}
