package app.util2

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.cancel
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.job
import kotlinx.coroutines.launch
import logging.LogLevel2
import logging.log

/**
 * Launch [block] in this scope and return a deferred that is completed with its result.
 * The deferred is a child of the caller's job.
 * */
suspend inline fun LifecycleCoroutineScope.runInLifecycle(crossinline block: suspend CoroutineScope.() -> Any?): CompletableDeferred<Any?> {
    // Parented to the caller's job, so cancelling the caller also cancels this deferred. It
    // completes only after block has run once the lifecycle reaches STARTED.
    val result = CompletableDeferred<Any?>(currentCoroutineContext().job)
    launchWhenStarted {
        result.complete(block())
    }
    return result
}

fun LifecycleCoroutineScope.launchWhenInState(
    lifecycle: Lifecycle,
    state: Lifecycle.State,
    block: suspend CoroutineScope.() -> Any?
): Job = launchInLifecycleJob(lifecycle, state, block)

/**
 * Run [block] once [lifecycle] reaches [lifecycleState] and return its result.
 * The repeating lifecycle collection is cancelled after the first run.
 * */
fun LifecycleCoroutineScope.launchInLifecycleJob(
    lifecycle: Lifecycle,
    lifecycleState: Lifecycle.State,
    block: suspend CoroutineScope.() -> Any?
): Deferred<Any?> = async {
    val completableDeferred = CompletableDeferred<Any?>(currentCoroutineContext().job)
    log(LogLevel2.DEBUG) {
        "activity lifecycle state $lifecycleState awaiting"
    }

    launch {
        // repeatOnLifecycle would run block again each time the state is re-entered.
        lifecycle.repeatOnLifecycle(lifecycleState) {
            log(LogLevel2.DEBUG) {
                "activity lifecycle state $lifecycleState awaited"
            }
            completableDeferred.complete(block())
            // Cancelling the launched coroutine ends repeatOnLifecycle, so block runs at most
            // once.
            this@launch.cancel()
        }
    }.let {
        // The async result is block's first result, which arrives only once the state is reached.
        completableDeferred.await()
    }
}
