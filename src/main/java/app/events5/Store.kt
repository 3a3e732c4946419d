package app.events5

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.emptyFlow

interface Store : EventSubscriber {

    val state: StateFlow<*>

    companion object StoreFactory {

        // The reducer turns each command into a flow of messages fed back to the store; by default
        // commands emit nothing.
        fun create(
            initial: Any?,
            reducer: (Cmd) -> Flow<Msg> = { emptyFlow() },
            scope: CoroutineScope,
            logger: (() -> Any?) -> Unit = {},
        ): Store {
            return StoreImpl(
                initial = initial,
                reducer = reducer,
                scope = scope,
                logger = logger,
            )
        }
    }
}
