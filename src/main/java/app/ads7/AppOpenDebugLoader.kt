/*
 * Runs one debug load attempt for an app-open ad unit. It waits for the cache load of the unit id,
 * then evaluates the unit and returns that result. Each stage is logged with the attempt number.
 */
package app.ads7

import advertising.Evaluator
import app.advertising.AdPlaceId
import app.flow5.Receiver
import logging.LogMessageProvider

private class AppOpenDebugLoader(
    private val repository: AdCache,
    private val loader: Evaluator,
    private val adUnitId: AdPlaceId
) : Receiver {

    override suspend fun receive(attempt: Int): Result<Unit> {
        LogMessageProvider.instance.i(this) { "starting app open ads debug ad loading for $adUnitId, current attempt: $attempt" }
        LogMessageProvider.instance.d(this) { "awaiting ad platform initialization to continue loading app open ads debug ad for $adUnitId at attempt: $attempt \uD83D\uDD34" }
        // A cache load failure is returned at once and evaluation is skipped; the log line before
        // this marks the wait.
        repository.load(adUnitId.value).onFailure { return Result.failure(it) }
        LogMessageProvider.instance.d(this) { "ad platform initialized, proceeding to continue loading app open ads debug ad for $adUnitId at attempt: $attempt \uD83D\uDFE2" }
        val result =
            loader.evaluate(adUnitId)
        result.onSuccess { LogMessageProvider.instance.d(this) { "successfully loaded app open ads debug ad for $adUnitId at attempt: $attempt" } }
            .onFailure {
                LogMessageProvider.instance.w(this) {
                    "received app open ads debug ad loading failure for $adUnitId (attempt: $attempt): $it"
                }
            }
        // The evaluation Result is returned unchanged, so a failure reaches the caller after being
        // logged as a warning.
        return result
    }
}
