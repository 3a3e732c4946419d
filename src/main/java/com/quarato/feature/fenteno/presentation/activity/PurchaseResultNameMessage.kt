/*
 * Builds a log text with only the result's name property, unlike PurchaseResultMessage, which logs
 * the full string form.
 */
package com.quarato.feature.fenteno.presentation.activity

import io.fenteno.ext.PLYProductViewResult
import logging.LogContext
import logging.LogMessage

internal class PurchaseResultNameMessage(
    private val result: PLYProductViewResult
) : (LogContext) -> LogMessage {

    override fun invoke(logContext: LogContext) =
        LogMessage.Text("Su_Fenteno Purchase Result  ${result.name}")
}
