/*
 * Produces a constant one-click signup log event for the branch where the feature is on, going
 * through a dialog to the main screen; the context is never read.
 */
package com.quarato.feature.fenteno.presentation.activity

import logging.LogContext
import logging.LogMessage

internal class OneClickFeatureOnLog : (LogContext) -> LogMessage.LogEventMessage {

    override fun invoke(context: LogContext): LogMessage.LogEventMessage {
        return createOneClickFeatureOnResult(context)
    }
    fun createOneClickFeatureOnResult(context: LogContext): LogMessage.LogEventMessage {
        val result = LogMessage.LogEventMessage("[ONECLICKSIGNUP] FentenoPaywallActivity → feature ON → dialog → MainScreen")
        return  result
    }
}
