/*
 * Provides an Activity on demand by watching a shared flow of weak activity references, suspending
 * until one still points at a live activity, then logging it at debug level.
 */
package app.activities

import android.app.Activity
import java.lang.ref.WeakReference
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import logging.LogLevel
import logging.LogMessage
import logging.log

class ActivityAwaiter(private val activities: StateFlow<List<WeakReference<Activity>>>) : ActivityProvider2 {

    /**
     * Each new list re-runs the search; lists holding only cleared references map to null and are
     * skipped, so the call stays suspended until a live activity appears.
     */
    override suspend fun awaitActivity(): Activity {
        // Suspends until the most recently added activity that is still alive is available.
        val activity = activities
            .map { references -> references.lastOrNull { activityRef -> activityRef.get() != null }?.get() }
            .filterNotNull()
            .first()
        log(LogLevel.DEBUG) { LogMessage.Text("awaitActivity result: $activity") }
        return activity
    }
}
