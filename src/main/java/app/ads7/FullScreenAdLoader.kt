/*
 * Loads a full-screen ad for one placement in two steps: it waits on the cache's load for the
 * placement's value, then asks the evaluator for the ad, logging each stage with the attempt
 * number.
 */
package app.ads7

import advertising.Evaluator
import app.advertising.AdPlaceId
import logging.LogLevel2
import logging.LogMessage.LogEventMessage
import logging.log

class FullScreenAdLoader(
    private val adRepository: AdCache,
    private val adSource: Evaluator,
    private val adUnitId: AdPlaceId,
) : InterstitialAd2 {

    /**
     * The attempt number only goes into log text; nothing here retries, so each call runs both
     * steps again.
     */
    override suspend fun receive(attempt: Int): Result<Unit> {
        log(LogLevel2.INFO) {
            LogEventMessage("starting full screen \uD83D\uDCF1 ad loading for $adUnitId, current attempt: $attempt")
        }

        log(LogLevel2.DEBUG) {
            LogEventMessage(
                "awaiting ad platform initialization to continue loading full screen \uD83D\uDCF1 ad for $adUnitId at attempt: $attempt \uD83D\uDD34"
            )
        }

        // suspends until the ad platform is ready for this placement
        adRepository.load(adUnitId.value).onFailure { return Result.failure(it) }

        log(LogLevel2.DEBUG) {
            LogEventMessage(
                "ad platform initialized, proceeding to continue loading full screen \uD83D\uDCF1 ad for $adUnitId at attempt: $attempt \uD83D\uDFE2"
            )
        }

        // Reached only when load succeeded, because a failed load returns its own failure early.
        val adResult = adSource.evaluate(adUnitId)

        if (adResult.isSuccess) {
            log(LogLevel2.DEBUG) {
                LogEventMessage("successfully loaded full screen \uD83D\uDCF1 ad for $adUnitId at attempt: $attempt")
            }
        }

        // A failure is logged but not wrapped, so the evaluator's Result goes back unchanged.
        adResult.exceptionOrNull()?.let { loadingFailure ->
            log(LogLevel2.WARN) {
                LogEventMessage(
                    "received full screen \uD83D\uDCF1 ad loading failure for $adUnitId (attempt: $attempt): $loadingFailure"
                )
            }
        }
        return adResult
    }
}
