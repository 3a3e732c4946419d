/*
 * Watches cache events for three ad placements (full screen, native banner and app open) and asks
 * each placement's loader for another ad while its cache holds fewer ads than the configured slot
 * count. Each placement runs its own pipeline in the given scope. Events are deduplicated, and the
 * first one waits for the privacy agreement flow to report true. Each remaining event is then
 * checked against the current config and the last load result before the load request runs.
 */
package ad.loading

import kotlinx.coroutines.flow.distinctUntilChanged
import app.advertising.AdCacheEvent
import app.advertising.AdFetchingConfig
import app.advertising.AdPlaceId
import app.advertising.AdvertisingConfig
import advertising.AdvertisingConfigProvider
import advertising.CacheFillConditionsFlowProvider
import advertising.CacheFillFeedbackFlowProvider
import app.ads7.AdLoadRequest
import app.ads.AdLoadingStateAwaiter
import app.privacy.ActionCallback
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.withIndex
import logging.logDebug
import logging.logInfo

/**
 * All work starts in init, so creating an instance immediately starts collecting every flow in
 * scope.
 */
class AdPlacementController(
    bannerAdCacheEventFlow: Flow<AdCacheEvent>,
    bannerAdLoadingRequest: AdLoadRequest,
    fullScreenAdLoadingRequest: AdLoadRequest,
    fullScreenAdCacheEventFlow: Flow<AdCacheEvent>,
    appOpenAdLoadingRequest: AdLoadRequest,
    appOpenAdCacheEventFlow: Flow<AdCacheEvent>,
    private val configProvider: AdvertisingConfigProvider,
    private val privacyAgreementChecker: AdLoadingStateAwaiter,
    private val adsFlowProvider: ActionCallback,
    cacheFillConditionsFlowProvider: CacheFillConditionsFlowProvider,
    cacheFillFeedbackFlowProvider: CacheFillFeedbackFlowProvider,
    scope: CoroutineScope
) {
    init {
        // The full screen and app open pipelines take no extra load condition. They load once the
        // first privacy check passes and a slot is free.
        fullScreenAdCacheEventFlow.loadAdsForPlacement(
            placeId = AdPlaceId("generic_full_screen_ad_placement"),
            selectConfig = AdvertisingConfig::fullScreenAdFetchingConfig,
            logTag = "full screen \uD83D\uDCF1",
            adLoadRequest = fullScreenAdLoadingRequest,
        ).launchIn(scope)

        // Only the banner pipeline passes a load condition, so it also suspends before every
        // banner load until privacyAgreementChecker returns.
        bannerAdCacheEventFlow.loadAdsForPlacement(
            placeId = AdPlaceId("generic_banner_ad_placement"),
            selectConfig = AdvertisingConfig::nativeBannerAdFetchingConfig,
            logTag = "native banner \uD83E\uDDFE",
            adLoadRequest = bannerAdLoadingRequest,
        ) { adCacheEvent ->
            logDebug { "awaiting necessary state to start loading native banner \uD83E\uDDFE ads: $adCacheEvent \uD83D\uDD34" }
            privacyAgreementChecker()
            logDebug { "awaited necessary state to start loading native banner \uD83E\uDDFE ads \uD83D\uDFE2" }
        }.launchIn(scope)

        appOpenAdCacheEventFlow.loadAdsForPlacement(
            placeId = AdPlaceId("app_open_screen_ad_placement"),
            selectConfig = AdvertisingConfig::appOpenAdFetchingConfig,
            logTag = "app open ads debug",
            adLoadRequest = appOpenAdLoadingRequest,
        ).launchIn(scope)

        // Collects the feedback and fill-condition flows together without acting on their values.
        merge(cacheFillFeedbackFlowProvider(), cacheFillConditionsFlowProvider()).launchIn(scope)
    }

    /**
     * Suspends until the adsFlowProvider flow emits true, logging each value and skipping false
     * ones; if the flow completes without a true, first throws NoSuchElementException.
     */
    private suspend fun checkPrivacyPolicy() {
        logInfo { "checking privacy policy agreement \uD83D\uDD34" }

        @Suppress("UNCHECKED_CAST")
        (adsFlowProvider() as Flow<Boolean>).onEach { result ->
            logInfo { "privacy policy agreement check result: $result" }
        }.first { result ->
            result
        }

        logInfo { "privacy policy agreement awaited \uD83D\uDFE2" }
    }

    /**
     * The fetching config is read from configProvider on every event, so a changed slot count
     * applies from the next event.
     */
    private suspend fun loadAdIfAllowed(
        adCacheEvent: AdCacheEvent,
        lastAdCacheEventResult: Result<Unit>,
        logTag: String,
        selectConfig: (AdvertisingConfig) -> AdFetchingConfig,
    ): Boolean {
        logDebug { "checking if should load $logTag ad for ad cycle trigger: $adCacheEvent \uD83D\uDD0E" }
        // A new session is judged by cache size alone, ignoring the last result, which lets a
        // placement with a failed load start loading again.
        val shouldLoadAd: Boolean = when (adCacheEvent) {
            is AdCacheEvent.NewAdSessionStarted -> isCacheFilled(
                adCacheEvent.adCacheList,
                selectConfig(configProvider()).adSlotsCount,
                logTag
            )
            is AdCacheEvent.AdCacheUpdated -> {
                // a failed previous load stops further loading for this placement
                lastAdCacheEventResult.map {
                    isCacheFilled(
                        adCacheEvent.adCacheList,
                        selectConfig(configProvider()).adSlotsCount,
                        logTag
                    )
                }.getOrDefault(false)
            }
        }
        when (shouldLoadAd) {
            true ->
                logDebug { "app should load $logTag ad for ad cycle trigger: $adCacheEvent \u2705" }
            false ->
                logDebug { "app should not load $logTag ad for ad cycle trigger: $adCacheEvent \u274C" }
        }
        return shouldLoadAd
    }

    /**
     * Returns true while a slot is still free. With 3 slots, 2 cached ads give true and a load,
     * while 3 cached ads give false.
     */
    private fun isCacheFilled(
        adCacheList: List<*>,
        adSlotsCount: Int,
        logTag: String
    ): Boolean {
        return if (adSlotsCount > adCacheList.size) {
            logDebug {
                "received $logTag ad not fully-filled cached event: slots: [${adCacheList.size}/$adSlotsCount]," +
                        " cached ads: $adCacheList, loading another ad \u2B07\uFE0F"
            }
            true
        } else {
            logDebug {
                "received $logTag ad fully-filled cache event: slots: [${adCacheList.size}/$adSlotsCount]," +
                        "\u0020cached ads: $adCacheList, ignoring it \uD83D\uDE45\uD83C\uDFFB\u200D\u2642\uFE0F"
            }
            false
        }
    }

    private fun Flow<AdCacheEvent>.loadAdsForPlacement(
        placeId: AdPlaceId,
        selectConfig: (AdvertisingConfig) -> AdFetchingConfig,
        logTag: String,
        adLoadRequest: AdLoadRequest,
        loadConditionsProvider: suspend (AdCacheEvent) -> Unit = { },
    ): Flow<AdCacheEvent> {
        // Captured by the lambdas below, so each placement keeps its own result. It starts as
        // success so the first update event can load, and it is replaced after every executed
        // load.
        var lastAdCacheEventResult: Result<Unit> = Result.success(Unit)
        // distinctUntilChanged drops an event equal to the one just before it, so index 0 is
        // always the first event received. Events are handled one at a time, so later events queue
        // behind the privacy check and each load.
        return onEach { adCacheEvent ->
            logDebug { "received $logTag ad cache event: $adCacheEvent" }
        }
            .distinctUntilChanged()
            .withIndex()
            .onEach { (index, adCacheEvent) ->
                // the privacy policy agreement is awaited before the first event only
                if (index == 0) {
                    // No ad is loaded for this placement before this returns, and an exception
                    // here ends the whole placement pipeline.
                    checkPrivacyPolicy()
                }
            }
            .map { indexedValue -> indexedValue.value }
            .filter { adCacheEvent ->
                loadAdIfAllowed(
                    adCacheEvent,
                    lastAdCacheEventResult,
                    logTag,
                    selectConfig
                )
            }
            .onEach(loadConditionsProvider)
            .onEach { adCacheEvent ->
                lastAdCacheEventResult = adLoadRequest.execute(
                    adCacheEvent.adCacheList,
                    placeId.value
                )
            }
    }

    companion object
}
