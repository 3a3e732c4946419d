/*
 * Ties a navigation entry to an Android lifecycle: the router is attached once the owner reaches
 * isBase and detached below it, and navigation is allowed only while the owner is at least
 * isActive. bind registers an observer that keeps the last target state in a captured variable,
 * and dispatchStateEvent compares each event's target state with it so that it acts only when a
 * threshold is crossed.
 */
package lifecycle.binding

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import app.navigation4.NavigationDelegate as NavigationEntry
import app.router.Router

fun bind(
    entry: NavigationEntry,
    owner: LifecycleOwner,
        isBase: Lifecycle.State = Lifecycle.State.CREATED,
        isActive: Lifecycle.State = Lifecycle.State.STARTED,
        stateProvider: () -> Router
) {
    // Starting at DESTROYED makes the first event at or above isBase attach the router.
    var previousState = Lifecycle.State.DESTROYED

    owner.lifecycle.addObserver(LifecycleEventObserver { source, event ->
        previousState = dispatchStateEvent(
            previousState = previousState,
            entry = entry,
            stateProvider = stateProvider,
            isBase = isBase,
            isActive = isActive,
            source = source,
            event = event
        )
    })
}

private fun dispatchStateEvent(
    previousState: Lifecycle.State,
    entry: NavigationEntry,
    stateProvider: () -> Router,
    isBase: Lifecycle.State,
    isActive: Lifecycle.State,
    source: LifecycleOwner,
    event: Lifecycle.Event
): Lifecycle.State {
    if (previousState == event.targetState) {
        // dispatch repeatable events is not useful.
        return previousState
    }

    val baseReached = event.targetState.isTargetReached(isBase)
    if (baseReached.not()) {
        entry.detachRouter()
    } else if (previousState.isTargetReached(isBase).not()) {
        entry.attachRouter(
            router = stateProvider()
        )
    }

    // Example with the defaults: ON_START from CREATED gains STARTED, so allowNavigation runs;
    // ON_STOP back to CREATED loses it while base still holds, so disallowNavigation runs.
    val activeReached = event.targetState.isTargetReached(isActive)
    val wasActive = previousState.isTargetReached(isActive)
    if (activeReached != wasActive) {
        if (activeReached) {
            entry.allowNavigation()
        } else if (baseReached) {
            entry.disallowNavigation()
        }
    }
    return event.targetState
}

private fun Lifecycle.State.isTargetReached(target: Lifecycle.State): Boolean {
    return isAtLeast(target)
}
