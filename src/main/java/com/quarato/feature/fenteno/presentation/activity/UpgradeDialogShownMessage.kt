/*
 * Builds a fixed log text recording that the upgrade dialog was shown; the context is ignored.
 */
package com.quarato.feature.fenteno.presentation.activity

import logging.LogContext
import logging.LogMessage

internal class UpgradeDialogShownMessage : (LogContext) -> LogMessage {

    override fun invoke(logContext: LogContext) = LogMessage.Text("Su_Fenteno Upgrade Dialog Shown")
}
