package app.store

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update

/**
 * A value held in memory: [state] is the current value and its changes, [store] applies an update to it.
 */
interface Store<S> {

    val state: StateFlow<S>

    fun store(update: (S) -> S)

    companion object {
        fun <S> create(initial: S): Store<S> = object : Store<S> {
            private val flow = MutableStateFlow(initial)

            override val state: StateFlow<S> = flow

            override fun store(update: (S) -> S) = flow.update(update)
        }
    }
}
