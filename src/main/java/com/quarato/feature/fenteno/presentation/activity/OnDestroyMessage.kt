/*
 * Builds a fixed log text marking onDestroy; the passed log context is unused.
 */
package com.quarato.feature.fenteno.presentation.activity

import logging.LogContext
import logging.LogMessage

internal class OnDestroyMessage : (LogContext) -> LogMessage {

    override fun invoke(logContext: LogContext) = LogMessage.Text("Su_Fenteno onDestroy")
}
