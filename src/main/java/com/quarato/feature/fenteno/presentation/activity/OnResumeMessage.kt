/*
 * Builds a fixed log text marking onResume; the passed log context is unused.
 */
package com.quarato.feature.fenteno.presentation.activity

import logging.LogContext
import logging.LogMessage

internal class OnResumeMessage : (LogContext) -> LogMessage {

    override fun invoke(logContext: LogContext) = LogMessage.Text("Su_Fenteno onResume")
}
