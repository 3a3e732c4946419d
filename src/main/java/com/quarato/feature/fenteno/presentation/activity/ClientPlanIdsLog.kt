/*
 * Turns the plan id list given at construction into a log event whenever invoked; the context
 * argument is not read.
 */
package com.quarato.feature.fenteno.presentation.activity

import logging.LogContext
import logging.LogMessage

internal class ClientPlanIdsLog(private val planIds: List<String>) : (LogContext) -> LogMessage.LogEventMessage {

    override fun invoke(context: LogContext): LogMessage.LogEventMessage {
        return createClientPlanIdsResult(context)
    }
    fun createClientPlanIdsResult(context: LogContext): LogMessage.LogEventMessage {
        // The list's toString follows two spaces, so ["a", "b"] logs as "Su_Fenteno CLIENT planIds
        // [a, b]" and an empty list as "...planIds  []".
        val result = LogMessage.LogEventMessage("Su_Fenteno CLIENT planIds  " + planIds.toString())
        return  result
    }
}
