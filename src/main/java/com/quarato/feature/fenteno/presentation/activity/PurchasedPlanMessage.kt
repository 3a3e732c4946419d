/*
 * Builds a log text naming the purchased plan string that was passed at construction; the context
 * is ignored.
 */
package com.quarato.feature.fenteno.presentation.activity

import logging.LogContext
import logging.LogMessage

internal class PurchasedPlanMessage(
    private val purchasedPlan: String
) : (LogContext) -> LogMessage {

    override fun invoke(logContext: LogContext) =
        LogMessage.Text("Su_Fenteno Subscription purchasedPlan $purchasedPlan")
}
