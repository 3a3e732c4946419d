/*
 * Keeps an alert message and, on invoke, logs its content after the deferred label; the content is
 * read at invoke time through the create method, and the context is ignored.
 */
package com.quarato.feature.fenteno.presentation.activity

import io.fenteno.ext.PLYAlertMessage
import logging.LogContext
import logging.LogMessage

internal class InAppDeferredAlertLog(private val message: PLYAlertMessage) : (LogContext) -> LogMessage.LogEventMessage {

    override fun invoke(context: LogContext): LogMessage.LogEventMessage {
        return createInAppDeferredAlertResult(context)
    }
    fun createInAppDeferredAlertResult(context: LogContext): LogMessage.LogEventMessage {
        val result = LogMessage.LogEventMessage("Su_Fenteno InAppDeferred AlertMessage " + message.contentMessage)
        return  result
    }
}
