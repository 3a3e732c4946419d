package app.result

import kotlin.coroutines.cancellation.CancellationException

/**
 * A cancellation is rethrown, so runCatching never turns a cancelled coroutine into a failed result;
 * other failures stay in the result.
 */
fun <T> Result<T>.handleFailure(): Result<T> = onFailure { if (it is CancellationException) throw it }
