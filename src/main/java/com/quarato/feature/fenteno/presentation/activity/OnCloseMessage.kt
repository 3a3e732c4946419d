/*
 * Builds a fixed log text stating that all views are removed on close; the context is unused.
 */
package com.quarato.feature.fenteno.presentation.activity

import logging.LogContext
import logging.LogMessage

internal class OnCloseMessage : (LogContext) -> LogMessage {

    override fun invoke(logContext: LogContext) =
        LogMessage.Text("Su_Fenteno OnClose remove all views")
}
