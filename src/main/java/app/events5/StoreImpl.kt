/*
 * Serialises messages through an unlimited channel that one coroutine in the given scope drains,
 * so messages are applied to the state in arrival order. Applying a message yields a new state and
 * commands. Each command is launched as its own coroutine, and the messages its reducer flow emits
 * re-enter through accept. The logger is given lambdas, so message texts are built only if the
 * logger calls them.
 */
package app.events5

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

internal class StoreImpl<S>(
    initial: S,
    private val reducer: (Action2) -> Flow<Msg>,
    private val scope: CoroutineScope,
    private val logger: (() -> Any?) -> Unit,
) : Store<S> {

    private val messages = Channel<Msg>(Channel.UNLIMITED)
    private val stateHolder = MutableStateFlow(initial)
    override val state: StateFlow<S> = stateHolder.asStateFlow()

    private val cache = mutableMapOf<Any?, Any?>()

    private object StartLabel : () -> String {
        override operator fun invoke(): String {
            return "start"
        }
    }

    init {
        logger(StartLabel)
        // This single collector processes messages one at a time and never concurrently.
        messages.receiveAsFlow().onEach(::handle).launchIn(scope)
    }

    private suspend fun handle(msg: Msg) {
        logger { "Handling message $msg" }
        // Retries if the state was replaced between reading it and the compareAndSet, so the
        // message is always applied to the latest value.
        while (true) {
            val current = stateHolder.value
            @Suppress("UNCHECKED_CAST")
            val update = (msg as MessageFunction<S>)(current)
            @Suppress("UNCHECKED_CAST")
            if (stateHolder.compareAndSet(current, update.state as S)) {
                logger { "Message result $update" }
                update.commands.forEach { command ->
                    if (command == null) return@forEach
                    command as Action2

                    // Commands run concurrently, so the messages they emit may interleave with
                    // those from other commands.
                    scope.launch(
                        context = contextFor(command),
                        start = policyFor(command),
                    ) {
                        logger { "running command $command" }
                        reducer(command).onCompletion {
                            logger { "command completed $command" }
                        }.collect(::accept)
                    }
                }

                return
            }
        }
    }

    override fun accept(message: Msg) {
        logger { "Accepting message $message" }
        // On an unlimited channel, trySend fails only once the channel is closed.
        val result = messages.trySend(message)
        if (result.isFailure) {
            val reason = result.exceptionOrNull()
            val mess = if (reason != null) {
                "Failed to execute message=$message, REASON=${reason.stackTraceToString()}"
            } else {
                "Failed to execute message=$message"
            }
            // The exception reaches the caller, which may be a command coroutine collecting its
            // reducer flow.
            throw IllegalStateException(mess)
        }
        logger { "Message sent=$message" }
    }

    private fun contextFor(action: Action2): CoroutineContext {
        return when {
            // NonCancellable keeps a stop command running even after the scope is cancelled.
            isAtomic(action) -> NonCancellable

            else -> EmptyCoroutineContext
        }
    }

    private fun policyFor(action: Action2): CoroutineStart {
        return when {
            isAtomic(action) -> CoroutineStart.ATOMIC
            else -> CoroutineStart.DEFAULT
        }
    }

    // Atomic commands start even if the scope is already cancelled and run without cancellation.
    private fun isAtomic(action: Action2): Boolean {
        return when (action) {
            is StopMarker -> true

            else -> false
        }
    }
}
