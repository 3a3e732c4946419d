/*
 * Logs the content of an option-changed success alert when invoked; the create method builds the
 * text and ignores the context.
 */
package com.quarato.feature.fenteno.presentation.activity

import io.fenteno.ext.PLYAlertMessage
import logging.LogContext
import logging.LogMessage

internal class InAppOptionChangedLog(private val message: PLYAlertMessage) : (LogContext) -> LogMessage.LogEventMessage {

    override fun invoke(context: LogContext): LogMessage.LogEventMessage {
        return createInAppOptionChangedResult(context)
    }
    fun createInAppOptionChangedResult(context: LogContext): LogMessage.LogEventMessage {
        // The cast is a precondition: any other PLYAlertMessage subtype throws ClassCastException
        // here, at invoke time rather than at construction.
        val result = LogMessage.LogEventMessage("Su_Fenteno InAppOptionChangedSuccess AlertMessage " + (message as PLYAlertMessage.InAppOptionChangedSuccess).contentMessage)
        return  result
    }
}
