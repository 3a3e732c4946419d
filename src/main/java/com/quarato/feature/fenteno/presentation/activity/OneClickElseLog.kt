/*
 * Produces a constant one-click signup log event for the fallback branch that leads to the success
 * dialog; invoke calls the create method, which ignores the context.
 */
package com.quarato.feature.fenteno.presentation.activity

import logging.LogContext
import logging.LogMessage

internal class OneClickElseLog : (LogContext) -> LogMessage.LogEventMessage {

    override fun invoke(context: LogContext): LogMessage.LogEventMessage {
        return createOneClickElseResult(context)
    }
    fun createOneClickElseResult(context: LogContext): LogMessage.LogEventMessage {
        val result = LogMessage.LogEventMessage("[ONECLICKSIGNUP] FentenoPaywallActivity → else → showSubSuccessDialog")
        return  result
    }
}
