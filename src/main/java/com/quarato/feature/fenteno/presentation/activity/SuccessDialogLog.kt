/*
 * Emits a constant success dialog log event whose text ends in a trailing space; invoke delegates
 * to the create method, which ignores the context.
 */
package com.quarato.feature.fenteno.presentation.activity

import logging.LogContext
import logging.LogMessage

internal class SuccessDialogLog : (LogContext) -> LogMessage.LogEventMessage {

    override fun invoke(context: LogContext): LogMessage.LogEventMessage {
        return createSuccessDialogResult(context)
    }
    fun createSuccessDialogResult(context: LogContext): LogMessage.LogEventMessage {
        val result = LogMessage.LogEventMessage("Su_Fenteno showSuccessDialog ")
        return  result
    }
}
