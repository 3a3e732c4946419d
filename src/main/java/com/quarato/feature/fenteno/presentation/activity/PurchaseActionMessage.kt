/*
 * Builds a fixed log text recording that the purchase action was called; the context is ignored.
 */
package com.quarato.feature.fenteno.presentation.activity

import logging.LogContext
import logging.LogMessage

internal class PurchaseActionMessage : (LogContext) -> LogMessage {

    override fun invoke(logContext: LogContext) = LogMessage.Text("Su_Fenteno PURCHASE Action Called")
}
