package app.flow2

import kotlinx.coroutines.flow.first

/**
 * Suspends until no other server list load is in progress.
 */
fun interface ConnectionWaiter {
    suspend operator fun invoke()
}

/**
 * Suspends until the loads that were running have completed.
 */
fun interface CompletionCallback {
    suspend operator fun invoke()
}

/**
 * Waits on the stored load count until it is back to zero.
 */
class StatusFlowWaiter(private val loadCount: StatusFlowSource) : ConnectionWaiter, CompletionCallback {
    override suspend fun invoke() {
        loadCount().first { it == 0 }
    }
}
