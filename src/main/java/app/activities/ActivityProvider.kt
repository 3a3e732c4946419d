/*
 * Turns the tracked list of weakly referenced activities into a flow of one FragmentActivity or
 * null; from wraps that list in a new ResumedActivityProvider.
 */
package app.activities

import android.app.Activity
import androidx.fragment.app.FragmentActivity
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import java.lang.ref.WeakReference

/**
 * The most relevant running FragmentActivity, as a flow.
 */
interface ActivityProvider {
    val activityFlow: Flow<FragmentActivity?>

    companion object {
        fun from(activities: StateFlow<List<WeakReference<Activity>>>): ActivityProvider =
            ResumedActivityProvider(activities)
    }
}
