/*
 * Reports whether a consent string is already stored, reading the settings flow's current value
 * synchronously and logging both.
 */
package app.consent2

import app.ui.flow.ActivityFlow
import logging.ProjectLogger

internal class ConsentPresenceChecker(private val activityFlow: ActivityFlow): Supplier {
    override fun invoke(): Boolean {
        val rawConsent = activityFlow.settingsFlow.value
        ProjectLogger.logDebug(this) { "raw consent string: $rawConsent" }
        // A blank string, including whitespace only, counts as not shown.
        val isShown = rawConsent.isNotBlank()
        ProjectLogger.logDebug(this) { "is CMP screen shown before: $isShown" }
        return isShown
    }
}
