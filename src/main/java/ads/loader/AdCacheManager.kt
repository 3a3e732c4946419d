/*
 * Merges the cache state of several per-platform ad cache entries into one event stream per ad
 * category, and sends reads, saves and removals for a single platform to the matching entry. Each
 * category stream comes from combineAdFlows. It joins every source's state flow, flattens the
 * chosen lists and takes the latest recalculation time, then a scan turns each pair of snapshots
 * into a NewAdSessionStarted or AdCacheUpdated event. Calls for one platform find their entry
 * through findAdSource and report the outcome as a Result. clearOutdatedAds reads the current
 * state of every source and removes expired ads through removeAd, so removals go through the same
 * entries whose state the streams observe.
 */
package ads.loader

import app.advertising.AdCache
import app.advertising.AdCacheEvent
import app.advertising.AdCacheState
import app.advertising.AdType
import app.advertising.AdFetchingConfig
import app.advertising.SupportedMediationPlatform
import admodel.isAdOutdated
import ads.cache.AdCacheEntry
import advertising.AdvertisingConfigProvider
import app.velvevio.combineList as combineAll
import app.velvevio.flatten
import app.handler2.EventHandler
import time.CurrentTimeFactory
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.conflate
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.scan
import kotlinx.coroutines.withContext
import kotlinx.datetime.Instant
import logging.logDebug

/**
 * configProvider is called as a time source and subtracted from ad creation times,
 * capacityProvider is called to get the advertising config, and scope is the dispatcher for the
 * upstream combine and for the clean-up.
 */
class AdCacheManager(
    private val adSources: List<AdCacheEntry>,
    private val configProvider: CurrentTimeFactory,
    private val scope: CoroutineDispatcher = Dispatchers.Default,
    private val capacityProvider: AdvertisingConfigProvider,
) : EventHandler {
    /**
     * Holds what the scan remembers between snapshots; as a data class its equality covers all
     * three fields, which is what distinctUntilChanged compares downstream.
     */
    private data class AdCycleInfo(
        val adCacheList: List<AdCache>,
        val lastRecalculatedAt: Instant,
        val adCycleTriggerEvent: AdCacheEvent,
    )

    private val fullScreenAdsFlow: Flow<AdCacheEvent> =
        combineAdFlows("full screen") { it.fullScreenAds }
            .onEach { event -> logDebug { "full screen ads flow event received (size: ${event.adCacheList.size}): $event" } }
    private val nativeAdsFlow: Flow<AdCacheEvent> =
        combineAdFlows("native") { it.nativeAds }
            .onEach { event -> logDebug { "native ads flow event received (size: ${event.adCacheList.size}): $event" } }
    private val nativeBannerAdsFlow: Flow<AdCacheEvent> =
        combineAdFlows("native banner") { it.nativeBannerAds }
            .onEach { event -> logDebug { "native banner ads flow event received (size: ${event.adCacheList.size}): $event" } }
    /**
     * For each source the full-screen ads come before its native ads, and sources follow adSources
     * order, so two sources give [s1 full, s1 native, s2 full, s2 native].
     */
    private val combinedFullScreenAdsFlow: Flow<AdCacheEvent> =
        combineAdFlows("combined full screen") { it.fullScreenAds + it.nativeAds }
            .onEach { event -> logDebug { "combined full screen ads flow event received (size: ${event.adCacheList.size}): $event" } }
    private val appOpenAdsFlow: Flow<AdCacheEvent> =
        combineAdFlows("app Open") { it.appOpenAds }
            .onEach { event -> logDebug { "combined app Open ads flow event received (size: ${event.adCacheList.size}): $event" } }

    /**
     * Each property above calls this once at construction, after adSources is set, so each
     * category gets its own pipeline.
     */
    private fun combineAdFlows(
        name: String,
        selector: (AdCacheState) -> List<AdCache>,
    ): Flow<AdCacheEvent> =
        combineAll(adSources.map { it.state }) { values ->
            val states = values.map { it as AdCacheState }
            // The per-source lists are joined in adSources order, so a reorder inside any source
            // counts as a list change.
            val adCacheList = states.map { selector(it) }.flatten()
            // Because only the maximum matters, a source whose recalculation time moves but stays
            // below another source's time does not start a new session; maxOf also throws if the
            // state list is empty.
            val lastRecalculatedAt = states.maxOf { it.lastRecalculatedAt }
            Pair(adCacheList, lastRecalculatedAt)
        }
            .flowOn(scope)
            .scan(null as AdCycleInfo?) { accumulator, (adCacheList, lastRecalculatedAt) ->
                logDebug {
                    "combine flows ($name) scan event received: " +
                        "adCacheList: $adCacheList, " +
                        "lastRecalculatedAt: $lastRecalculatedAt, " +
                        "accumulator: $accumulator"
                }
                // Only a change of the cached ads without a recalculation counts as an update,
                // a recalculation starts a new ad session, and no change keeps the last event.
                val currentAdCycleTriggerEvent = if (accumulator == null) {
                    // The first snapshot has no predecessor, so it always falls through to
                    // NewAdSessionStarted.
                    null
                } else {
                    // Structural list equality: the same ads in the same order count as unchanged.
                    val isAdCacheListChanged = accumulator.adCacheList != adCacheList
                    val isLastRecalculatedAtChanged = accumulator.lastRecalculatedAt != lastRecalculatedAt

                    logDebug {
                        "combine flows ($name) scan check: " +
                            "isAdCacheListChanged: $isAdCacheListChanged, " +
                            "isLastRecalculatedAtChanged: $isLastRecalculatedAtChanged"
                    }
                    // Example: ([a], t1) first gives NewAdSessionStarted([a], t1); then ([a, b],
                    // t1) gives AdCacheUpdated([a, b]); then ([a, b], t2) gives
                    // NewAdSessionStarted([a, b], t2).
                    val adCacheUpdatedEvent = AdCacheEvent.AdCacheUpdated(adCacheList)
                    // A changed list with an unchanged time gives AdCacheUpdated. An unchanged list
                    // with an unchanged time keeps the previous event, so distinctUntilChanged drops
                    // the repeat. A changed time, with or without a list change, gives null, which
                    // is then replaced by NewAdSessionStarted below.
                    if (isAdCacheListChanged && !isLastRecalculatedAtChanged) {
                        adCacheUpdatedEvent
                    } else if (!isLastRecalculatedAtChanged) {
                        accumulator.adCycleTriggerEvent
                    } else {
                        null
                    }
                }
                AdCycleInfo(
                    adCacheList = adCacheList,
                    lastRecalculatedAt = lastRecalculatedAt,
                    adCycleTriggerEvent = currentAdCycleTriggerEvent
                        ?: AdCacheEvent.NewAdSessionStarted(
                            adCacheList = adCacheList,
                            lastRecalculatedAt = lastRecalculatedAt
                        )
                )
            }
            .onEach {
                // The scan's null seed is logged here first and then dropped by filterNotNull;
                // conflate below lets a slow collector skip straight to the latest event.
                logDebug { "combine flows ($name) scan result received: $it" }
            }
            .filterNotNull()
            .distinctUntilChanged()
            .map { it.adCycleTriggerEvent }
            .onEach { logDebug { "combine flows ($name) event received: $it" } }
            .conflate()

    /**
     * If two entries share a platform, find returns the first in list order.
     */
    private fun findAdSource(adNetworkType: SupportedMediationPlatform): Result<AdCacheEntry> {
        val adSource = adSources.find { it.adSource == adNetworkType }
        return if (adSource != null) {
            Result.success(adSource)
        } else {
            Result.failure(IllegalArgumentException("No ad source for $adNetworkType"))
        }
    }

    /**
     * Exceptions thrown by function are not caught; they reach the caller instead of becoming a
     * failed Result.
     */
    private fun <T> withAdSource(
        adNetworkType: SupportedMediationPlatform,
        function: (AdCacheEntry) -> T,
    ): Result<T> {
        val result = findAdSource(adNetworkType)
        return if (result.isSuccess) {
            val adSource = result.getOrThrow()
            val value = function(adSource)
            Result.success(value)
        } else {
            // The !! cannot fail here, because a failed Result always carries an exception.
            Result.failure(result.exceptionOrNull()!!)
        }
    }

    private fun removeOutdatedAds(
        adCacheList: List<AdCache>,
        advertisingConfig: AdFetchingConfig,
        adTypeProvider: (AdCache) -> AdType,
        name: String,
    ) {
        // Skips filtering and logging when a category holds no ads at all.
        if (adCacheList.isEmpty()) {
            logDebug { "no $name ads found to remove, skipping" }
            return
        }
        logDebug { "removing old $name ads: $adCacheList" }
        // The category's validity period and the time source decide each ad's expiry through
        // isAdOutdated.
        val outdatedAds = adCacheList.filter {
            isAdOutdated(
                it,
                advertisingConfig.adValidityPeriod,
                configProvider
            )
        }
        logDebug { "found ${outdatedAds.size} $name outdated ads" }
        outdatedAds.forEach { adCache ->
            val adType = adTypeProvider(adCache)
            logDebug {
                // The age is the current time minus createdAt and is used only in the log message.
                val adAge = (configProvider() - adCache.createdAt).toString()
                "removing ad: $adType as it was outdated for: $adAge"
            }
            // The returned Result is ignored, so an ad whose platform has no entry is silently
            // left alone.
            removeAd(adCache.mediationPlatform, adType)
        }
    }

    override fun recalculateCapacity() {
        logDebug { "recalculating ads cache capacity" }
        // Each source recomputes its own capacity, in list order; no event is emitted here
        // directly.
        adSources.forEach { it.updateCacheCapacity() }
    }

    override fun getNativeAd(platform: SupportedMediationPlatform): Result<AdCache> {
        val result = findAdSource(platform)
        val nativeAdResult = if (result.isSuccess) {
            val adSource = result.getOrThrow()
            // The outer Result records whether the platform was found, and the inner one whether
            // that source had a native ad.
            val nativeAd = adSource.getNativeAd()
            Result.success(
                if (nativeAd != null) {
                    Result.success(nativeAd)
                } else {
                    Result.failure(IllegalStateException("No native ad has been found for $platform"))
                }
            )
        } else {
            Result.failure(result.exceptionOrNull()!!)
        }
        // flatten turns the nested pair into the single returned Result, so both a missing
        // platform and a missing ad come back as failures.
        return nativeAdResult.flatten()
    }

    /**
     * Returns one platform's raw list stream, unlike getAppOpenAdEvents, which merges all sources
     * and emits session and update events.
     */
    override fun getAppOpenAds(platform: SupportedMediationPlatform): Result<Flow<List<AdCache>>> =
        withAdSource(platform) { adSource ->
            adSource.state.map { it.appOpenAds }
        }

    override fun getAppOpenAdEvents(): Flow<AdCacheEvent> = appOpenAdsFlow

    override fun getNativeBannerAds(platform: SupportedMediationPlatform): Result<Flow<List<AdCache>>> =
        withAdSource(platform) { adSource ->
            adSource.state.map { it.nativeBannerAds }
        }

    /**
     * Follows the same nested-Result pattern as getNativeAd; a missing ad gives
     * IllegalStateException and a missing platform gives IllegalArgumentException.
     */
    override fun getAppOpenAd(platform: SupportedMediationPlatform): Result<AdCache> {
        val result = findAdSource(platform)
        val appOpenAdResult = if (result.isSuccess) {
            val adSource = result.getOrThrow()
            val appOpenAd = adSource.getAppOpenAd()
            Result.success(
                if (appOpenAd != null) {
                    Result.success(appOpenAd)
                } else {
                    Result.failure(IllegalStateException("No app Open ad has been found for $platform"))
                }
            )
        } else {
            Result.failure(result.exceptionOrNull()!!)
        }
        return appOpenAdResult.flatten()
    }

    override fun getNativeAds(platform: SupportedMediationPlatform): Result<Flow<List<AdCache>>> =
        withAdSource(platform) { adSource ->
            adSource.state.map { it.nativeAds }
        }

    override fun getCombinedFullScreenAdEvents(): Flow<AdCacheEvent> = combinedFullScreenAdsFlow

    /**
     * Same nested-Result lookup, applied to native banner ads.
     */
    override fun getNativeBannerAd(platform: SupportedMediationPlatform): Result<AdCache> {
        val result = findAdSource(platform)
        val nativeBannerResult = if (result.isSuccess) {
            val adSource = result.getOrThrow()
            val nativeBannerAd = adSource.getNativeBannerAd()
            Result.success(
                if (nativeBannerAd != null) {
                    Result.success(nativeBannerAd)
                } else {
                    Result.failure(IllegalStateException("No native banner ad has been found for $platform"))
                }
            )
        } else {
            Result.failure(result.exceptionOrNull()!!)
        }
        return nativeBannerResult.flatten()
    }

    override fun saveAds(platform: SupportedMediationPlatform, vararg ads: AdType): Result<Unit> {
        logDebug { "save ad event received for ad ($platform): ${ads.contentToString()}" }
        val result = findAdSource(platform)
        return if (result.isSuccess) {
            val adSource = result.getOrThrow()
            // The spread passes the vararg through unchanged, and success is reported as soon as
            // saveAds returns; only a missing platform gives a failure.
            adSource.saveAds(*ads)
            Result.success(Unit)
        } else {
            Result.failure(result.exceptionOrNull()!!)
        }
    }

    override suspend fun clearOutdatedAds() {
        withContext(scope) {
            // The config is read once, so all four categories in this pass use the same snapshot.
            val advertisingConfig = capacityProvider()
            val actions = listOf(
                async {
                    // state.value is read when this async block runs, so ads added after that wait
                    // for the next call.
                    removeOutdatedAds(
                        adCacheList = adSources.map { it.state.value.fullScreenAds }.flatten(),
                        advertisingConfig = advertisingConfig.fullScreenAdFetchingConfig,
                        adTypeProvider = { AdType.FullScreenAd(it.data) },
                        name = "full screen"
                    )
                },
                async {
                    // Native ads are checked against the full-screen fetching config, the same
                    // grouping the combined full-screen stream uses.
                    removeOutdatedAds(
                        adCacheList = adSources.map { it.state.value.nativeAds }.flatten(),
                        advertisingConfig = advertisingConfig.fullScreenAdFetchingConfig,
                        adTypeProvider = { AdType.NativeAd(it.data) },
                        name = "native full screen"
                    )
                },
                async {
                    removeOutdatedAds(
                        adCacheList = adSources.map { it.state.value.nativeBannerAds }.flatten(),
                        advertisingConfig = advertisingConfig.nativeBannerAdFetchingConfig,
                        adTypeProvider = { AdType.NativeBanner(it.data) },
                        name = "native banner",
                    )
                },
                async {
                    removeOutdatedAds(
                        adCacheList = adSources.map { it.state.value.appOpenAds }.flatten(),
                        advertisingConfig = advertisingConfig.appOpenAdFetchingConfig,
                        adTypeProvider = { AdType.AppOpenAd(it.data) },
                        name = "App Open",
                    )
                },
            )
            // Suspends until all four removals finish; if one throws, withContext fails and
            // cancels the others.
            actions.awaitAll()
        }
    }

    /**
     * Same nested-Result lookup, applied to full-screen ads.
     */
    override fun getFullScreenAd(platform: SupportedMediationPlatform): Result<AdCache> {
        val result = findAdSource(platform)
        val fullScreenAdResult = if (result.isSuccess) {
            val adSource = result.getOrThrow()
            val fullScreenAd = adSource.getFullScreenAd()
            Result.success(
                if (fullScreenAd != null) {
                    Result.success(fullScreenAd)
                } else {
                    Result.failure(IllegalStateException("No full screen ad has been found for $platform"))
                }
            )
        } else {
            Result.failure(result.exceptionOrNull()!!)
        }
        return fullScreenAdResult.flatten()
    }

    /**
     * Also the path removeOutdatedAds uses, so every expired ad passes through this log and
     * lookup.
     */
    override fun removeAd(platform: SupportedMediationPlatform, ad: AdType): Result<Unit> {
        logDebug { "remove ad event received for ad ($platform): $ad" }
        val result = findAdSource(platform)
        return if (result.isSuccess) {
            val adSource = result.getOrThrow()
            adSource.removeAd(ad)
            Result.success(Unit)
        } else {
            Result.failure(result.exceptionOrNull()!!)
        }
    }

    override fun getNativeBannerAdEvents(): Flow<AdCacheEvent> = nativeBannerAdsFlow
}
