/*
 * Builds a log text carrying the activity's isPaywallShown flag, read when the message is invoked
 * rather than when it is constructed.
 */
package com.quarato.feature.fenteno.presentation.activity

import logging.LogContext
import logging.LogMessage

internal class NetworkConnectionMessage(
    private val activity: FentenoPaywallActivity
) : (LogContext) -> LogMessage {

    override fun invoke(logContext: LogContext) =
        LogMessage.Text("Su_Fenteno Network Connection ${activity.isPaywallShown}")
}
