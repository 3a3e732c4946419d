/*
 * Logs a navigate action together with the url of the action parameters given at construction; the
 * context is not read.
 */
package com.quarato.feature.fenteno.presentation.activity

import io.fenteno.ext.PLYPresentationActionParameters
import logging.LogContext
import logging.LogMessage

internal class NavigateActionLog(private val parameters: PLYPresentationActionParameters) : (LogContext) -> LogMessage.LogEventMessage {

    override fun invoke(context: LogContext): LogMessage.LogEventMessage {
        return createNavigateResult(context)
    }
    fun createNavigateResult(context: LogContext): LogMessage.LogEventMessage {
        // The url is joined with no separator, so "x" logs as "Su_Fenteno NAVIGATE Action
        // Calledx".
        val result = LogMessage.LogEventMessage("Su_Fenteno NAVIGATE Action Called" + parameters.url)
        return  result
    }
}
