package ads.admob

import app.advertising.AdUnit
import analytics3.AnalyticsStringData
import analytics.itemLoad
import app.ads5.AdUnitParams
import app.handler2.SessionHandler
import background.MonitorBackgroundActionRequestCmd
import errors.toErrorStatus
import logging.logger
import logging.tagOf
import tracking.record

/**
 * AdMob ad loader that runs the ad fetch inside an "ads_admob" item load event
 *
 * Records the load outcome on the event and logs failed and successful loads
 */
class AdMobAdLoader(private val service: SessionHandler, private val runner: MonitorBackgroundActionRequestCmd) :
    AdsLoader {

        /**
    * Loads an AdMob ad for the given ad unit with event tracking and error logging
    *
    * Executes within the item load event, which records the outcome
    */
    override suspend fun loadAd(adUnit: AdUnit): Result<Unit> {
        // The fetch runs inside the item load event, so nothing is fetched until the runner
        // executes the event below.
        val event = itemLoad("ads_admob") {
            tracker ->
            tracker.putParams(params = AdUnitParams.forAdUnitName(adUnitName = AnalyticsStringData(adUnit.identifier)))
            val fetchResult = service.fetchAd(adUnit)
            // Only success or failure is recorded, not the loaded ad itself
            val recordResult = fetchResult.map { Unit }

            // A failed fetch is recorded with the status derived from its throwable; a success
            // records only that the load succeeded.
            tracker.record(result = recordResult) {
                it.toErrorStatus()
            }

            // Failures are logged at error level with the throwable, while successes get only a
            // debug line.
            fetchResult.onFailure { e -> logger.e(tag = tracker.tagOf(), throwable = e) { "AdMob ad loading error occurred for $adUnit" } }

            fetchResult.onSuccess { logger.d(tag = tracker.tagOf()) { "AdMob ad load successfully completed for $adUnit" } }
        }
        // The result comes from the runner's execution of the event.
        return runner.execute(event)
    }

}
