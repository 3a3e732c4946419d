/*
 * Produces a constant one-click signup log event for the branch where the feature is off and the
 * congratulation path follows; invoke calls the create method, ignoring the context.
 */
package com.quarato.feature.fenteno.presentation.activity

import logging.LogContext
import logging.LogMessage

internal class OneClickFeatureOffLog : (LogContext) -> LogMessage.LogEventMessage {

    override fun invoke(context: LogContext): LogMessage.LogEventMessage {
        return createOneClickFeatureOffResult(context)
    }
    fun createOneClickFeatureOffResult(context: LogContext): LogMessage.LogEventMessage {
        val result = LogMessage.LogEventMessage("[ONECLICKSIGNUP] FentenoPaywallActivity → feature OFF → Congrats")
        return  result
    }
}
