/*
 * Builds a log text that embeds the whole PLYProductViewResult through its string form; the
 * context is unused.
 */
package com.quarato.feature.fenteno.presentation.activity

import io.fenteno.ext.PLYProductViewResult
import logging.LogContext
import logging.LogMessage

internal class PurchaseResultMessage(
    private val result: PLYProductViewResult
) : (LogContext) -> LogMessage {

    override fun invoke(logContext: LogContext) =
        LogMessage.Text("Su_Fenteno Purchase Result  $result")
}
