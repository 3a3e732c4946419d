/*
 * Yields a constant log event for a click on the proceed-with-ads button; invoke forwards to the
 * create method, which never reads the context passed in.
 */
package com.quarato.feature.fenteno.presentation.activity

import logging.LogContext
import logging.LogMessage

internal class ProceedWithAdsLog : (LogContext) -> LogMessage.LogEventMessage {

    override fun invoke(context: LogContext): LogMessage.LogEventMessage {
        return createProceedWithAdsResult(context)
    }
    fun createProceedWithAdsResult(context: LogContext): LogMessage.LogEventMessage {
        val result = LogMessage.LogEventMessage("Su_Fenteno Proceed With Ads Button Clicked")
        return  result
    }
}
