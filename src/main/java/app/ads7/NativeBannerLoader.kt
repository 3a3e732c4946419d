/*
 * Runs one loading attempt for a native banner at a fixed ad place. It first calls the platform
 * gate, then asks the cache to load the place's raw value and returns that failure straight away
 * if it fails. Only after that does the evaluator produce the result, which is logged and returned
 * unchanged. The attempt number i is used only in log text.
 */
package app.ads7

import advertising.Evaluator
import app.advertising.AdPlaceId
import logging.Logger
import logging.logDebug
import logging.logInfo
import logging.logWarn
import logging.toLogMessage

internal class NativeBannerLoader(
    private val adCache: AdCache,
    private val platformGate: AdListener2,
    private val bannerSource: Evaluator,
    private val adUnitId: AdPlaceId,
) : BannerAd {
    override suspend fun receive(i: Int): Result<Unit> {
        logInfo(Logger) {
            "retrying native banner \uD83E\uDDFE ad loading for $adUnitId".toLogMessage()
        }

        logDebug(Logger) {
            "awaiting necessary state to continue native banner \uD83E\uDDFE ads loading for $adUnitId \uD83D\uDD34".toLogMessage()
        }

        // Its return value is not used; the call only has to finish before loading goes on.
        platformGate.invoke()

        logDebug(Logger) {
            "awaiting ad platform initialization to continue loading native banner \uD83E\uDDFE ad for $adUnitId \u2705".toLogMessage()
        }

        // On a cache failure the method returns early, so the evaluator is never called for that
        // attempt.
        adCache.load(
            adUnitId.value,
        ).onFailure { return Result.failure(it) }

        logDebug(Logger) {
            "ad platform initialized, proceeding to continue loading native banner \uD83E\uDDFE ad for $adUnitId \uD83D\uDFE2".toLogMessage()
        }

        val res = bannerSource.evaluate(
            id = adUnitId,
        )

        res.onSuccess {
            logDebug(Logger) {
                "successfully loaded native banner \uD83E\uDDFE ad for $adUnitId at attempt: $i".toLogMessage()
            }
        }
        res.onFailure {
            logWarn(Logger) {
                "received native banner \uD83E\uDDFE ad loading failure for $adUnitId (attempt: $i): $it".toLogMessage()
            }
        }

        // Returned as is, so an evaluator failure reaches the caller without change.
        return res
    }
}
