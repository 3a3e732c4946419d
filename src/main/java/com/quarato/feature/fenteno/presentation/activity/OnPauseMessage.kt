/*
 * Builds a fixed log text marking onPause; the passed log context is unused.
 */
package com.quarato.feature.fenteno.presentation.activity

import logging.LogContext
import logging.LogMessage

internal class OnPauseMessage : (LogContext) -> LogMessage {

    override fun invoke(logContext: LogContext) = LogMessage.Text("Su_Fenteno onPause")
}
