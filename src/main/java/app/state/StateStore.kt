package app.state

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

/**
 * Holds one state value: [state] emits the current value and every change.
 */
interface StateStore<T> {
    val state: Flow<T>

    suspend fun setState(state: T)

    suspend fun updateState(transform: (T) -> T)

    companion object {
        /** A store starting at [initial]. */
        fun <T> create(initial: T): StateStore<T> = MutableStateStore(initial)
    }
}

private class MutableStateStore<T>(initial: T) : StateStore<T> {
    private val flow = MutableStateFlow(initial)

    override val state: Flow<T> = flow.asStateFlow()

    override suspend fun setState(state: T) {
        flow.value = state
    }

    override suspend fun updateState(transform: (T) -> T) {
        flow.update(transform)
    }
}
