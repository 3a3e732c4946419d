package app.ads7

import app.advertising.AdDownloadRetryConfig
import app.advertising.AdFetchingConfig
import app.flow5.Receiver
import kotlinx.coroutines.delay
import logging.logDebug

/**
 * Runs [recipe]'s loading attempts for one ad slot: after a failed attempt it waits the retry delay
 * and tries again, up to the retry count of [retryConfig]; the last failure is the slot's result.
 */
class RetryingAdLoader(
    private val retryConfig: suspend () -> AdDownloadRetryConfig,
    private val recipe: Receiver,
) : AdPipeline {
    override suspend fun process(entries: List<*>, placementId: String, config: AdFetchingConfig): Result<Unit> {
        val retry = retryConfig()
        var attempt = 1
        while (true) {
            val result = recipe.receive(attempt)
            if (result.isSuccess || attempt > retry.maxRetryCount) return result
            logDebug { "$placementId ad loading attempt $attempt failed, retrying in ${retry.retryDelay}" }
            delay(retry.retryDelay)
            attempt++
        }
    }
}
