/*
 * Builds a log text with the plan's name, where a null plan prints as the text null instead of
 * failing.
 */
package com.quarato.feature.fenteno.presentation.activity

import io.fenteno.models.PLYPlan
import logging.LogContext
import logging.LogMessage

internal class UserPurchasedPlanMessage(
    private val plan: PLYPlan?
) : (LogContext) -> LogMessage {

    override fun invoke(logContext: LogContext) =
        LogMessage.Text("Su_Fenteno User purchased ${plan?.name}")
}
