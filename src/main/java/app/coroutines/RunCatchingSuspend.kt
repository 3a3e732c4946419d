package app.coroutines

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.withContext

/** Runs [block] in [context]; what it throws, except a cancellation, becomes the failed result. */
suspend fun <T> runCatchingSuspend(context: CoroutineContext, block: suspend () -> T): Result<T> =
    try {
        Result.success(withContext(context) { block() })
    } catch (e: kotlinx.coroutines.CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }
