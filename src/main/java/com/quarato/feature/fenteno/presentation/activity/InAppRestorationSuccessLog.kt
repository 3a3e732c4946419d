/*
 * Keeps a restoration success alert and, on each invoke, logs its content after the restoration
 * success label; the create method reads the message then and leaves the context unused.
 */
package com.quarato.feature.fenteno.presentation.activity

import io.fenteno.ext.PLYAlertMessage
import logging.LogContext
import logging.LogMessage

internal class InAppRestorationSuccessLog(private val message: PLYAlertMessage) : (LogContext) -> LogMessage.LogEventMessage {

    override fun invoke(context: LogContext): LogMessage.LogEventMessage {
        return createInAppRestorationSuccessResult(context)
    }
    fun createInAppRestorationSuccessResult(context: LogContext): LogMessage.LogEventMessage {
        val result = LogMessage.LogEventMessage("Su_Fenteno InAppRestorationSuccess AlertMessage " + message.contentMessage)
        return  result
    }
}
