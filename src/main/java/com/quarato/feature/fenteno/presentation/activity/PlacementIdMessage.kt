/*
 * Builds a log text naming the activity's placementId, which is read when invoked, so a later
 * change shows up.
 */
package com.quarato.feature.fenteno.presentation.activity

import logging.LogContext
import logging.LogMessage

internal class PlacementIdMessage(
    private val activity: FentenoPaywallActivity
) : (LogContext) -> LogMessage {

    override fun invoke(logContext: LogContext) =
        LogMessage.Text("Su_Fenteno getting paywalluistate for placementId ${activity.placementId}")
}
