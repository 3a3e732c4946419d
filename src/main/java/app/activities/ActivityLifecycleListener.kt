/*
 * Tracks live activities through lifecycle callbacks and publishes them as a state flow of weak
 * references, so holding the list does not keep an activity in memory. Only creation and
 * destruction are left to the implementation; the other callbacks do nothing here.
 */
package app.activities

import android.app.Activity
import android.app.Application
import android.os.Bundle
import kotlinx.coroutines.flow.StateFlow
import java.lang.ref.WeakReference

/**
 * Activity callbacks that keep the list of live activities; register the shared [getInstance]
 * with Application.registerActivityLifecycleCallbacks.
 */
interface ActivityLifecycleListener : Application.ActivityLifecycleCallbacks {

    val activities: StateFlow<List<WeakReference<Activity>>>

    fun activityState(): StateFlow<List<WeakReference<Activity>>> = activities

    override fun onActivityStarted(activity: Activity) = Unit

    override fun onActivityResumed(activity: Activity) = Unit

    override fun onActivityPaused(activity: Activity) = Unit

    override fun onActivityStopped(activity: Activity) = Unit

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) = Unit

    companion object {
        /**
         * Built on the first getInstance call; lazy is synchronized by default, so concurrent
         * callers get the same tracker.
         */
        private val shared: ActivityLifecycleListener by lazy { ActivityTracker() }

        fun getInstance(): ActivityLifecycleListener = shared
    }
}
