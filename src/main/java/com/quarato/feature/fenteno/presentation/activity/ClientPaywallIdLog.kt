package com.quarato.feature.fenteno.presentation.activity

import logging.LogContext
import logging.LogMessage

internal class ClientPaywallIdLog(private val paywallId: String) : (LogContext) -> LogMessage.LogEventMessage {

    override fun invoke(context: LogContext): LogMessage.LogEventMessage {
        return createClientPaywallIdResult(context)
    }
    fun createClientPaywallIdResult(context: LogContext): LogMessage.LogEventMessage {
        // The id is appended after one space. For example, "abc" logs as "Su_Fenteno CLIENT
        // paywallId abc".
        val result = LogMessage.LogEventMessage("Su_Fenteno CLIENT paywallId " + paywallId)
        return  result
    }
}
