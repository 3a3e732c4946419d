package app.velvevio

import java.util.concurrent.CancellationException
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withContext

/**
 * ##  safe
 *
 * If the failure is a CancellationException, rethrows it so cancellation is not swallowed;
 * otherwise returns the result unchanged.
 *
 */
fun <T> Result<T>.safe() = apply {
    exceptionOrNull()?.apply {
        // runCatching also catches cancellation, so it is rethrown here.
        if (this is CancellationException) throw this
        else this@safe
    }
}

// Flattens a nested result: the inner result on success, the outer failure otherwise.
fun <T> Result<Result<T>>.flatten(): Result<T> =
    fold(onSuccess = { it }, onFailure = { Result.failure(it) })

/**
 * Failures from block come back as a Result, except cancellation, which is rethrown.
 */
suspend fun <R> runCatchingSuspend(
    context: CoroutineContext,
    block: suspend CoroutineScope.() -> R,
): Result<R> = runCatching { withContext(context, block) }.safe()
