package app.activities

import logging.logger
import logging.toLogMessage as asLog
import android.app.Activity
import android.os.Bundle
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import java.lang.ref.WeakReference

/**
 * Internal implementation of [ActivityLifecycleListener] that tracks all created activities.
 * Destroyed and already collected activities are dropped from the list.
 */
internal class ActivityTracker : ActivityLifecycleListener {

	override val activities: MutableStateFlow<List<WeakReference<Activity>>> = MutableStateFlow(emptyList())

	override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
		logger.debug { "onActivityCreated: $activity".asLog() }
		// Weak references keep tracked activities from being held in memory by this list.
		activities.update { it + WeakReference(activity) }
	}

	override fun onActivityDestroyed(activity: Activity) {
		logger.debug { "onActivityDestroyed: $activity".asLog() }
		// This also drops references whose activity was already collected, so the list does not
		// fill with dead entries.
		activities.update { list -> list.filter { it.get() != activity && it.get() != null } }
	}
}
