package app.velvevio

import java.util.concurrent.CancellationException
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withContext

/**
 * ##  checkCancellation
 *
 * If the failure is a CancellationException, rethrows it so cancellation is not swallowed;
 * otherwise returns the result unchanged.
 *
 */
fun <T> checkCancellation(result: Result<T>) = result.apply {
    result.exceptionOrNull()?.apply {
        // runCatching also catches cancellation, so it is rethrown here.
        if (this is CancellationException) throw this
        else result
    }
}

// Flattens a nested result: the inner result on success, the outer failure otherwise.
fun <T> getOrThrow(result: Result<Result<T>>): Result<T> =
    result.fold(onSuccess = { it }, onFailure = { Result.failure(it) })

/**
 * Failures from block come back as a Result, except cancellation, which is rethrown.
 */
suspend fun <R> runCatchingSuspend(
    context: CoroutineContext,
    block: suspend CoroutineScope.() -> R,
): Result<R> = checkCancellation(runCatching { withContext(context, block) })
