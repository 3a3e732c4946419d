/*
 * Builds a fixed log text recording that the OPEN_PLACEMENT action was called; the context is
 * ignored.
 */
package com.quarato.feature.fenteno.presentation.activity

import logging.LogContext
import logging.LogMessage

internal class OpenPlacementActionMessage : (LogContext) -> LogMessage {

    override fun invoke(logContext: LogContext) =
        LogMessage.Text("Su_Fenteno OPEN_PLACEMENT Action Called")
}
