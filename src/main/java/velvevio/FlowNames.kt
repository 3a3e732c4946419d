package velvevio

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.launch

// The flow of a command that sends no message back.
typealias WithState = kotlinx.coroutines.flow.Flow<Nothing>

/**
 * Values of this flow until [notifier] emits its first value; then the result completes.
 */
fun <T> Flow<T>.takeUntil(notifier: Flow<*>): Flow<T> = channelFlow {
    val source = launch { collect { send(it) } }
    val stopper = launch { notifier.take(1).collect { source.cancel() } }
    source.join()
    stopper.cancel()
}
