package store

import app.events5.Action2
import app.events5.Msg
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow

/**
 * A service's message store: the messages it is given reduce its state one at a time, and the
 * commands they ask for run through its processor (app.events5.Store, seen without its state type).
 */
interface Store {
    fun dispatch(message: Msg)

    companion object {
        fun <S : Any> create(
            initial: S,
            processor: (Action2) -> Flow<Msg>,
            scope: CoroutineScope,
            logger: (() -> Any?) -> Unit = {},
        ): Store {
            val store = app.events5.Store.create(initial, processor, scope, logger)
            return object : Store {
                override fun dispatch(message: Msg) = store.accept(message)
            }
        }
    }
}

/** Runs a store's commands; each gives the messages that come of it. */
interface Processor {
    fun process(command: Action2): Flow<Msg>
}

/** A [Processor] as the function a store runs its commands with. */
class ProcessorAdapter(private val processor: Processor) : (Action2) -> Flow<Msg> {
    override fun invoke(command: Action2): Flow<Msg> = processor.process(command)
}
