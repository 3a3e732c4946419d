/*
 * Logs the toast text given at construction after the restore purchase label whenever invoked; the
 * context is not read.
 */
package com.quarato.feature.fenteno.presentation.activity

import logging.LogContext
import logging.LogMessage

internal class RestorePurchaseToastLog(private val message: String) : (LogContext) -> LogMessage.LogEventMessage {

    override fun invoke(context: LogContext): LogMessage.LogEventMessage {
        return createRestorePurchaseToastResult(context)
    }
    fun createRestorePurchaseToastResult(context: LogContext): LogMessage.LogEventMessage {
        // A single space separates label and text, so "Done" logs as "Su_Fenteno
        // showRestorePurchaseToast Done".
        val result = LogMessage.LogEventMessage("Su_Fenteno showRestorePurchaseToast " + message)
        return  result
    }
}
