/*
 * Emits a constant log event for a purchase in progress; invoke delegates to the create method,
 * which never touches the context and returns equal text each call.
 */
package com.quarato.feature.fenteno.presentation.activity

import logging.LogContext
import logging.LogMessage

internal class InAppPurchasingLog : (LogContext) -> LogMessage.LogEventMessage {

    override fun invoke(context: LogContext): LogMessage.LogEventMessage {
        return createInAppPurchasingResult(context)
    }
    fun createInAppPurchasingResult(context: LogContext): LogMessage.LogEventMessage {
        val result = LogMessage.LogEventMessage("Su_Fenteno InAppPurchasing")
        return  result
    }
}
