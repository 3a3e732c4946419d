/*
 * Makes sure an interstitial ad is ready for an ad unit id, either by reusing the one Session
 * already holds or by starting a load. evaluate runs under a single mutex and waits until
 * Session.state reports that no ad is being created. It then checks Session.isOpen. Only when
 * nothing is open does it build an analytics tracker around Session.connect() and pass it to
 * AdLoadRunner.load, whose result it returns.
 */
package ads.interstitial

import adloading.AdLoadRunner
import admodel.assetPlaceIdToString
import advertising.Evaluator
import analytics3.AnalyticsStringData
import analytics3.ItemLoadEvents
import app.ads5.AdUnitParams
import app.ironsource.errors.IronSourceErrorMapper
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import logging.logDebug
import logging.logResult
import resultlog.ResultLogger
import session.Session

/**
 * Loads an interstitial ad for an ad place unless a cached one is already available.
 */
internal class InterstitialAdLoader(
    private val adNetwork: AdLoadRunner,
    private val cache: Session
) : Evaluator {

    /**
     * Serializes evaluate calls, so a waiting caller sees the ad an earlier call loaded instead of
     * starting a second load.
     */
    private val mutex = Mutex()

    override suspend fun evaluate(adUnitId: String): Result<Unit> {
        logDebug { "$this launched" }
        return mutex.withLock {
            // waits until no ad is being created
            cache.state.first { isAdCreating ->
                isAdCreating == false
            }
            // An open session means an ad is cached, so success is returned without any network
            // load.
            if (cache.isOpen) {
                logDebug {
                    "cached interstitial ad is available for ${adUnitId.assetPlaceIdToString()}"
                }
                Result.success(Unit)
            } else {
                val ironsourceAdEventTracker = ItemLoadEvents.itemLoad(
                    appEventsGroupMetadata = "ads_ironsource",
                ) {
                    send(
                        AdUnitParams.forAdUnitName(
                            adUnitName = AnalyticsStringData(adUnitId)
                        )
                    )
                    // map { } keeps a failure but turns any success value into Unit.
                    val result = cache.connect().map { }
                    // Reports the outcome to analytics, mapping a failure through
                    // IronSourceErrorMapper.
                    ResultLogger.track(this, result) { error ->
                        IronSourceErrorMapper.toAnalyticsData(error)
                    }
                    result.logResult(tag = this@InterstitialAdLoader) {
                        "IronSource interstitial ad loading error for ${adUnitId.assetPlaceIdToString()}"
                    }
                    result.onSuccess { loadResult ->
                        this@InterstitialAdLoader.logDebug {
                            "IronSource ad load completed for ${adUnitId.assetPlaceIdToString()} with $loadResult result"
                        }
                    }
                    return@itemLoad result
                }
                adNetwork.load(ironsourceAdEventTracker = ironsourceAdEventTracker)
            }
        }
    }

}
