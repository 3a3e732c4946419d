/*
 * Builds a log text with the activity's current paywallState, which is read each time the message
 * is invoked, not when it is built.
 */
package com.quarato.feature.fenteno.presentation.activity

import logging.LogContext
import logging.LogMessage

internal class PaywallUiStateMessage(
    private val activity: FentenoPaywallActivity
) : (LogContext) -> LogMessage {

    override fun invoke(logContext: LogContext) =
        LogMessage.Text("Su_Fenteno getting paywalluistate ${activity.paywallState}")
}
