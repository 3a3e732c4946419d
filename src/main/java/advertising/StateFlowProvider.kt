package advertising

import kotlinx.coroutines.flow.StateFlow

/** Exposes the current state of an ad screen. */
interface StateFlowProvider<T> {
    val state: StateFlow<T>
}
