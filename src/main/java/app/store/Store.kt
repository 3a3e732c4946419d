package app.store

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

/**
 * A value kept in memory: [state] emits the current value and every change; [store] replaces it with
 * what the reducer makes of it.
 */
interface Store<S> {
    val state: Flow<S>

    /** Applies [reducer] to the current value atomically: concurrent calls each see the other's result. */
    suspend fun store(reducer: (S) -> S)

    companion object {
        fun <S> create(initial: S): Store<S> = MemoryStore(initial)
    }
}

private class MemoryStore<S>(initial: S) : Store<S> {
    private val value = MutableStateFlow(initial)

    override val state: StateFlow<S> = value.asStateFlow()

    override suspend fun store(reducer: (S) -> S) = value.update(reducer)
}
