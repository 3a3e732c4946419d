/*
 * Ties a SessionStore to whether a lifecycle owner is resumed. An observer keeps the last known
 * resumed flag and updates or clears the store only when that flag changes, so repeated events in
 * the same phase do nothing.
 */
package app.ui.lifecycle

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import app.listener.ChangeListener
import app.session4.SessionStore
import kotlin.jvm.internal.Ref

// Updates the session store when the owner enters the resumed state and clears it when it leaves
fun bindLifecycle(sessionStore: SessionStore, owner: LifecycleOwner, function: () -> ChangeListener) {
    // This flag is shared by every event this observer receives. It starts false, so the first
    // event reaching RESUMED triggers update.
    val resumed = Ref.BooleanRef()
    owner.lifecycle.addObserver(LifecycleEventObserver { source: LifecycleOwner, event: Lifecycle.Event ->
        dispatchLifecycleEvent(resumed, sessionStore, function, source, event)
    })
}

private fun isResumed(state: Lifecycle.State): Boolean {
    return state.isAtLeast(Lifecycle.State.RESUMED)
}

private fun dispatchLifecycleEvent(resumed: Ref.BooleanRef, sessionStore: SessionStore, function: () -> ChangeListener, source: LifecycleOwner, event: Lifecycle.Event) {
    // This reads the state the event leads to. ON_RESUME targets RESUMED and gives true, while
    // ON_PAUSE targets STARTED and gives false.
    val isResumed = isResumed(event.targetState)
    if (resumed.element == isResumed) {
        return
    }
    if (isResumed) {
        // function is called on each entry into the resumed state, not once at bind time.
        sessionStore.update(function())
    } else {
        sessionStore.clear()
    }
    resumed.element = isResumed
}
