package app.velvevio

import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch

inline fun <T> fromSuspendBlock(crossinline block: suspend () -> Unit) : Flow<T> {
    // Runs block once per collection, emits nothing, and completes when block returns.
    return emptyFlow<T>().onStart {
        block()
    }
}

// Emits the values of this flow until the other flow completes, which closes the result;
// once this flow completes, the collection of the other flow is cancelled.
@OptIn(DelicateCoroutinesApi::class)
infix fun <T> Flow<T>.collectBoth(other: Flow<T>): Flow<T> {
    return channelFlow {
        val otherJob = launch {
            other.collect()
            close()
        }

        launch {
            this@collectBoth.collect {
                // Values arriving after the other flow has closed the channel are dropped.
                if (!isClosedForSend)
                    send(it)
            }
            otherJob.cancel()
        }
    }
}
