/*
 * Emits a constant purchased log event; invoke simply calls the create method, which builds the
 * same text every time and ignores the context.
 */
package com.quarato.feature.fenteno.presentation.activity

import logging.LogContext
import logging.LogMessage

internal class InAppPurchasedLog : (LogContext) -> LogMessage.LogEventMessage {

    override fun invoke(context: LogContext): LogMessage.LogEventMessage {
        return createInAppPurchasedResult(context)
    }
    fun createInAppPurchasedResult(context: LogContext): LogMessage.LogEventMessage {
        val result = LogMessage.LogEventMessage("Su_Fenteno InAppPurchased")
        return  result
    }
}
