package app.activities

import logging.logger
import logging.toLogMessage as asLog
import android.app.Activity
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import java.lang.ref.WeakReference

/**
 * Provides access to the most relevant running [FragmentActivity], based on its Lifecycle state.
 *
 * Implements [ActivityProvider] to expose a [Flow] of the current foreground FragmentActivity.
 * This implementation tracks [WeakReference] instances of activities and returns the most appropriate one,
 * prioritizing activities in the following order:
 *
 * 1. [Lifecycle.State.RESUMED]
 * 2. [Lifecycle.State.STARTED]
 * 3. [Lifecycle.State.CREATED]
 *
 * @param activitiesFlow A flow of the currently tracked activity references
 */
internal class ResumedActivityProvider(
	private val activitiesFlow: StateFlow<List<WeakReference<Activity>>>,
) : ActivityProvider {

	/**
	 * A new pipeline is built on each access, so every collector runs its own filtering and lookup
	 * over the shared state flow.
	 */
	override val activityFlow: Flow<FragmentActivity?>
		get() = activitiesFlow
			.onEach { list -> logger.debug { "received activities: ${list.map { it.get() }}".asLog() } }
			.filterFragmentActivities()
			.onEach { list -> logger.debug { "filtered activities: ${list.map { it.get() }}".asLog() } }
			.map { list -> list.findActivity() }

	/**
	 * References whose activity was already collected return null from get(), which is not a
	 * FragmentActivity, so they are removed here together with other activity types.
	 */
	private fun Flow<List<WeakReference<Activity>>>.filterFragmentActivities(): Flow<List<WeakReference<FragmentActivity>>> =
		map { list ->
			list.filter { it.get() is FragmentActivity }
		}.filterIsInstance<List<WeakReference<FragmentActivity>>>()

	/**
	 * Finds the most suitable [FragmentActivity] from the given list of weak references.
	 *
	 * Prioritizes [FragmentActivity] instances that are:
	 * 1. [Lifecycle.State.RESUMED]
	 * 2. [Lifecycle.State.STARTED]
	 * 3. [Lifecycle.State.CREATED]
	 */
	private fun List<WeakReference<FragmentActivity>>.findActivity(): FragmentActivity? =
		this.findActivityInState(Lifecycle.State.RESUMED)
			?: this.findActivityInState(Lifecycle.State.STARTED)
			?: this.findActivityInState(Lifecycle.State.CREATED)

	/**
	 * Scans the list in reverse order and returns the first [FragmentActivity] that matches or exceeds
	 * the given [Lifecycle.State].
	 *
	 * Reverse iteration ensures the most recently created activity is preferred.
	 */
	private fun List<WeakReference<FragmentActivity>>.findActivityInState(state: Lifecycle.State): FragmentActivity? =
		this.lastOrNull { ref ->
			ref.get()?.lifecycle?.currentState?.isAtLeast(state) == true
		}?.get()

}
