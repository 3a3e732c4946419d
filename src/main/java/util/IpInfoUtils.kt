package util

import java.net.Proxy
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.cancellation.CancellationException
import kotlinx.coroutines.withContext

/** True for a proxy other than [Proxy.NO_PROXY]. */
fun Proxy?.hasProxy(): Boolean = this != null && type() != Proxy.Type.DIRECT

/** Runs [block] in [context]; its failure becomes a failed [Result], cancellation is passed on. */
suspend fun <T> runCatchingSuspend(context: CoroutineContext, block: suspend () -> T): Result<T> =
    try {
        Result.success(withContext(context) { block() })
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }
