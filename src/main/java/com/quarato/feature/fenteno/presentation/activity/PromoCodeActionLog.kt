/*
 * Produces a constant log event for the promo code action; invoke delegates to the create method,
 * which ignores the context and repeats the text.
 */
package com.quarato.feature.fenteno.presentation.activity

import logging.LogContext
import logging.LogMessage

internal class PromoCodeActionLog : (LogContext) -> LogMessage.LogEventMessage {

    override fun invoke(context: LogContext): LogMessage.LogEventMessage {
        return createPromoCodeResult(context)
    }
    fun createPromoCodeResult(context: LogContext): LogMessage.LogEventMessage {
        val result = LogMessage.LogEventMessage("Su_Fenteno PROMO_CODE Action Called")
        return  result
    }
}
