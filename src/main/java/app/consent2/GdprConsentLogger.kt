/*
 * Passes the main flow's consent booleans through unchanged, logging each one at info level.
 */
package app.consent2

import app.ui.flow.ActivityFlow
import bi.AttemptCounter
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.onEach
import logging.ProjectLogger

class GdprConsentLogger(private val activityFlow: ActivityFlow) : AttemptCounter {
    override fun invoke(): Flow<Boolean> {
        // The flow is cold, so every collector triggers its own log lines.
        return activityFlow.mainFlow
            .onEach { isConsentGiven ->
                ProjectLogger.logInfo(this) { "is gdpr consent given: $isConsentGiven" }
            }
    }
}
