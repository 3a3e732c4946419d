/*
 * Declares a store that exposes its state as a StateFlow. The factory builds the implementation,
 * with a default reducer that emits no messages and a default logger that does nothing.
 */
package app.events5

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.emptyFlow

interface Store<S> : EventSubscriber {

    val state: StateFlow<S>

    companion object StoreFactory {

        fun <S> create(
            initial: S,
            reducer: (Action2) -> Flow<Msg> = { emptyFlow() },
            scope: CoroutineScope,
            logger: (() -> Any?) -> Unit = {},
        ): Store<S> {
            return StoreImpl(
                initial = initial,
                reducer = reducer,
                scope = scope,
                logger = logger,
            )
        }
    }
}
