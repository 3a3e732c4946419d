/*
 * Holds a success alert for the unauthenticated case and, whenever invoked, logs its content
 * behind that label; the create method reads the message then and ignores the context.
 */
package com.quarato.feature.fenteno.presentation.activity

import io.fenteno.ext.PLYAlertMessage
import logging.LogContext
import logging.LogMessage

internal class InAppSuccessUnauthAlertLog(private val message: PLYAlertMessage) : (LogContext) -> LogMessage.LogEventMessage {

    override fun invoke(context: LogContext): LogMessage.LogEventMessage {
        return createInAppSuccessUnauthAlertResult(context)
    }
    fun createInAppSuccessUnauthAlertResult(context: LogContext): LogMessage.LogEventMessage {
        val result = LogMessage.LogEventMessage("Su_Fenteno InAppSuccessUnauthentified AlertMessage " + message.contentMessage)
        return  result
    }
}
