/*
 * Holds the paywall activity and, when invoked, logs a one-click signup event showing two of its
 * flags.
 */
package com.quarato.feature.fenteno.presentation.activity

import logging.LogContext
import logging.LogMessage

internal class InAppPurchasedOneClickLog(private val activity: FentenoPaywallActivity) : (LogContext) -> LogMessage.LogEventMessage {

    override fun invoke(context: LogContext): LogMessage.LogEventMessage {
        return createInAppPurchasedOneClickResult(context)
    }
    fun createInAppPurchasedOneClickResult(context: LogContext): LogMessage.LogEventMessage {
        // Both flags are read at invoke time, so isAdsFlow true and isSubscriptionFlow false give
        // "isMpfEnabled=true isOneClickSignupFeatureEnabled=false".
        val result = LogMessage.LogEventMessage("[ONECLICKSIGNUP] FentenoPaywallActivity.InAppPurchased isMpfEnabled=" + activity.isAdsFlow + " isOneClickSignupFeatureEnabled=" +
                                    activity.isSubscriptionFlow)
        return  result
    }
}
