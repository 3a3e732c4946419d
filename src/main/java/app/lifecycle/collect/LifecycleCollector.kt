package app.lifecycle.collect

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import app.result.Loadable
import app.result.unwrap
import dynamic.context.DynamicContext
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

/**
 * Hands the value of a [Loadable] to [collector].
 *
 * Synchronous values are passed on directly; asynchronous flows are collected
 * while the container's lifecycle is at least STARTED.
 */
fun <T> collectFlow(
    context: DynamicContext,
    loadableFlow: Loadable<T>,
    collector: (T) -> Unit
) {
    // Sync values reach the collector at once, on the caller's thread, whatever the lifecycle
    // state. Async values go through the lifecycle-gated path.
    when (loadableFlow) {
        is Loadable.Sync -> {
            collector(loadableFlow.value)
        }
        is Loadable.Async -> {
            // Use Lifecycle-aware scope
            context.lifecycleOwner.lifecycleScope.launch {
                // The launch runs in lifecycleOwner's scope, but the STARTED gate follows the
                // container owner's lifecycle. Dropping below STARTED cancels collection, and
                // returning restarts the upstream flow, so values may be delivered again.
                loadableFlow.value.flowWithLifecycle(
                    context.container.owner.lifecycle,
                    Lifecycle.State.STARTED
                ).collect { value ->
                    collector(value)
                }
            }
        }
    }
}

/**
 * Converts a [Loadable] into a [StateFlow] scoped to the container's owner.
 */
fun <T> toState(
    context: DynamicContext,
    loadable: Loadable<T>,
    initialValue: T
): StateFlow<T> {
    // Lazily starts the upstream on the first subscriber and keeps it alive until the owner's
    // scope is cancelled. Readers see initialValue until the first emission.
    return loadable.unwrap()
        .stateIn(
            scope = context.container.owner.lifecycleScope,
            started = SharingStarted.Lazily,
            initialValue = initialValue
        )
}
