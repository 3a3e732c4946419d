package app.activities

import android.app.Activity
import kotlinx.coroutines.flow.StateFlow
import java.lang.ref.WeakReference

/**
 * Waits for the most recently added live activity.
 */
interface ActivityProvider2 {
    suspend fun awaitActivity(): Activity

    companion object {
        fun from(activities: StateFlow<List<WeakReference<Activity>>>): ActivityProvider2 =
            ActivityAwaiter(activities)
    }
}
