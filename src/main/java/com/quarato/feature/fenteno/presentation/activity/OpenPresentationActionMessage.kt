/*
 * Builds a fixed log text recording that the OPEN_PRESENTATION action was called; the context is
 * ignored.
 */
package com.quarato.feature.fenteno.presentation.activity

import logging.LogContext
import logging.LogMessage

internal class OpenPresentationActionMessage : (LogContext) -> LogMessage {

    override fun invoke(logContext: LogContext) =
        LogMessage.Text("Su_Fenteno OPEN_PRESENTATION Action Called")
}
