/*
 * Builds a log text naming the selected plan string that was passed at construction; the context
 * is ignored.
 */
package com.quarato.feature.fenteno.presentation.activity

import logging.LogContext
import logging.LogMessage

internal class SelectedPlanNameMessage(
    private val selectedPlanName: String
) : (LogContext) -> LogMessage {

    override fun invoke(logContext: LogContext) =
        LogMessage.Text("Su_Fenteno Subscription selectedPlanName $selectedPlanName")
}
