package com.quarato.feature.fenteno.presentation.activity

import logging.LogContext
import logging.LogMessage
import qt.q_2

internal class ConfirmSubscriptionUpdateLog(private val pair: q_2) : (LogContext) -> LogMessage.LogEventMessage {

    override fun invoke(context: LogContext): LogMessage.LogEventMessage {
        return createConfirmSubscriptionUpdateResult(context)
    }
    fun createConfirmSubscriptionUpdateResult(context: LogContext): LogMessage.LogEventMessage {
        // The text is the label followed by whatever pair.d() returns. d() is evaluated again on
        // every invoke.
        val result = LogMessage.LogEventMessage("Su_Fenteno confirmSubscriptionUpdate  " + pair.d())
        return  result
    }
}
