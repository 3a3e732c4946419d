/*
 * Holds one ad source's cache of four ad kinds (full screen, app open, native, native banner) as a
 * single immutable snapshot inside a MutableStateFlow. saveAds splits incoming ads by runtime
 * class and unwraps them, and each kind's save stamps every item with a creation time from
 * configProvider. removeAd drops the first cached entry whose data equals the unwrapped ad. Each
 * write, including updateCacheCapacity, copies the snapshot and retries compareAndSet until no
 * other writer has replaced it in between. The getters return the entry with the earliest
 * createdAt and leave it in the cache.
 */
package ads.cache

import app.advertising.AdType
import app.advertising.AdType.Companion.unwrapped
import kotlinx.coroutines.flow.MutableStateFlow
import logging.LogMessageProvider
import logging.debug

internal class AdCache(
    override val adSource: app.advertising.SupportedMediationPlatform,
    private val configProvider: time.CurrentTimeFactory,
) : AdCacheEntry {

    /**
     * Every change replaces the whole snapshot rather than mutating it, so collectors see each
     * committed state as one consistent value.
     */
    override val state: MutableStateFlow<app.advertising.AdCacheState> = MutableStateFlow(
            app.advertising.AdCacheState(
                    lastRecalculatedAt = configProvider.invoke(),
            ),
    )

    override fun updateCacheCapacity() {
        LogMessageProvider.UsefulMessage { "recalculate ads cache capacity event received ($adSource)" }.debug(this)
        // The time is read inside the loop, so a retried attempt stamps the time of the attempt
        // that finally commits.
        s@ while (true) {
            val currentState = state.value
            val recalculatedAt = configProvider.invoke()
            val newState = currentState.copy(
                    lastRecalculatedAt = recalculatedAt
            )
            // MutableStateFlow.compareAndSet compares with equals, so it fails and loops again
            // when another thread committed a different state after currentState was read.
            if (state.compareAndSet(currentState, newState)) {
                LogMessageProvider.UsefulMessage { "recalculated ads cache capacity ($adSource): $newState" }.debug(this)
                break@s
            }
        }
    }

    /**
     * New items come first, in their given order, followed by the existing list. For example, left
     * [A(createdAt 1)] plus right [x, y] at time 5 gives [x(5), y(5), A(1)]. The time provider is
     * called once per new item, so items in one batch can get different stamps.
     */
    private fun mergeAds(left: List<app.advertising.AdCache>, right: List<Any>): List<app.advertising.AdCache> {
        return buildList {
            right.forEach {
                add(
                        app.advertising.AdCache.create(
                                it,
                                createdAt = configProvider.invoke(),
                                mediationPlatform = adSource
                        )
                )
            }
        } + left
    }

    override fun saveAds(vararg ads: AdType) {
        LogMessageProvider.UsefulMessage { "save ad event received for ad ($adSource): ${ads.contentToString()}" }.debug(this)

        // Grouping by KClass means a mixed call such as (full screen, native, full screen) commits
        // two separate updates, one per kind, in order of first appearance.
        val groups = ads.groupBy {
            it::class
        }
        // A class outside the four branches throws, but groups handled before it in this loop are
        // already committed and stay saved.
        groups.forEach { (type, ads: List<AdType>) ->
            when (type) {
                AdType.FullScreenAd::class -> {
                    saveFullScreenAd(ad = ads.map { it.unwrapped })
                }

                AdType.AppOpenAd::class -> {
                    saveAppOpenAd(ad = ads.map { it.unwrapped })
                }

                AdType.NativeAd::class -> {
                    saveNativeAd(ad = ads.map { it.unwrapped })
                }

                AdType.NativeBanner::class -> {
                    saveNativeBannerAd(ad = ads.map { it.unwrapped })
                }

                else -> throw IllegalArgumentException("unsupported ad type: $type")
            }
        }
    }

    /**
     * Only the first matching entry is removed, so a duplicate of the same data stays cached. With
     * no match the same list is returned and the state copy is unchanged.
     */
    private fun List<app.advertising.AdCache>.removeCachedAd(adData: Any): List<app.advertising.AdCache> {
        find { it.data == adData }?.let {
            val right = toMutableList()
            right.remove(it)
            LogMessageProvider.UsefulMessage {
                "successfully removed cached ad ($adSource): ${it}"
            }.debug(this)
            return right
        } ?: return this
    }

    override fun removeAd(ad: AdType) {
        LogMessageProvider.UsefulMessage { "remove ad event received for ad ($adSource): $ad" }.debug(this)
        // The branch only selects which kind's list to edit, and the unwrapped data is then
        // matched against each entry's data.
        val remove: (Any) -> Unit = when(ad) {
            is AdType.AppOpenAd -> ::removeAppOpenAd
            is AdType.FullScreenAd -> ::removeFullScreenAd
            is AdType.NativeAd -> ::removeNativeAd
            is AdType.NativeBanner -> ::removeNativeBanner
        }
        remove(ad.unwrapped)
    }

    override fun getNativeAd(): app.advertising.AdCache? {
        // Reading does not remove the ad, so repeated calls return the same entry until removeAd
        // is called for it.
        return pickLowestAd(state.value.nativeAds, adType = "native")
    }

    override fun getFullScreenAd(): app.advertising.AdCache? {
        return pickLowestAd(state.value.fullScreenAds, adType = "full screen")
    }

    override fun getNativeBannerAd(): app.advertising.AdCache? {
        return pickLowestAd(state.value.nativeBannerAds, adType = "native banner")
    }

    override fun getAppOpenAd(): app.advertising.AdCache? {
        return pickLowestAd(state.value.appOpenAds, adType = "app open")
    }

    private fun saveNativeBannerAd(ad: List<Any>) {
        // The size in the message is read before the update loop, so under concurrent writes it
        // may not be the count the new items are merged into.
        LogMessageProvider.UsefulMessage { "saving native banner ad (${adSource}) [+${ad.size}/${state.value.nativeBannerAds.size}]: +$ad" }.debug(this)
        while (true) {
            val adCacheState = state.value
            val newAdCacheState = adCacheState.copy(
                    nativeBannerAds = mergeAds(adCacheState.nativeBannerAds, ad),
            )
            // If another write, of any kind, landed after adCacheState was read, the merge is
            // redone on the fresh snapshot so neither change is lost.
            if (state.compareAndSet(adCacheState, newAdCacheState)) {
                break
            }
        }
    }

    private fun removeNativeBanner(data: Any) {
        // Logged as -1 even when no entry matches and nothing is removed.
        LogMessageProvider.UsefulMessage { "removing native banner ad (${adSource}) [-1/${state.value.nativeBannerAds.size}]: $data" }.debug(this)
        while (true) {
            val adCacheState = state.value
            val newAdCacheState = adCacheState.copy(
                    nativeBannerAds = adCacheState.nativeBannerAds.removeCachedAd(adData = data)
            )
            if (state.compareAndSet(adCacheState, newAdCacheState)) {
                break
            }
        }
    }

    private fun saveFullScreenAd(ad: List<Any>) {
        LogMessageProvider.UsefulMessage { "saving full screen ad (${adSource}) [+${ad.size}/${state.value.fullScreenAds.size}]: +$ad" }.debug(this)
        while (true) {
            val adCacheState = state.value
            val newAdCacheState = adCacheState.copy(
                    fullScreenAds = mergeAds(adCacheState.fullScreenAds, ad)
            )
            // The snapshot read from state.value is the expected value for compareAndSet.
            if (state.compareAndSet(adCacheState, newAdCacheState)) {
                break
            }
        }
    }

    private fun removeFullScreenAd(data: Any) {
        LogMessageProvider.UsefulMessage { "removing full screen ad (${adSource}) [-1/${state.value.fullScreenAds.size}]: $data" }.debug(this)
        while (true) {
            val adCacheState = state.value
            val newAdCacheState = adCacheState.copy(
                    fullScreenAds = adCacheState.fullScreenAds.removeCachedAd(adData = data)
            )
            if (state.compareAndSet(adCacheState, newAdCacheState)) {
                break
            }
        }
    }

    private fun saveNativeAd(ad: List<Any>) {
        LogMessageProvider.UsefulMessage { "saving native full screen ad (${adSource}) [+${ad.size}/${state.value.nativeAds.size}]: +$ad" }.debug(this)
        while (true) {
            val adCacheState = state.value
            val newAdCacheState = adCacheState.copy(
                    nativeAds = mergeAds(adCacheState.nativeAds, ad)
            )
            if (state.compareAndSet(adCacheState, newAdCacheState)) {
                break
            }
        }
    }

    private fun removeNativeAd(data: Any) {
        LogMessageProvider.UsefulMessage { "removing native ad (${adSource}) [-1/${state.value.nativeAds.size}]: $data" }.debug(this)
        while (true) {
            val adCacheState = state.value
            val newAdCacheState = adCacheState.copy(
                    nativeAds = adCacheState.nativeAds.removeCachedAd(adData = data)
            )
            if (state.compareAndSet(adCacheState, newAdCacheState)) {
                break
            }
        }
    }

    private fun saveAppOpenAd(ad: List<Any>) {
        LogMessageProvider.UsefulMessage { "saving App Open ad (${adSource}) [+${ad.size}/${state.value.appOpenAds.size}]: +$ad" }.debug(this)
        while (true) {
            val adCacheState = state.value
            // This line runs on every attempt, so a contended save logs the snapshot once per
            // retry.
            LogMessageProvider.UsefulMessage { "adCacheState = $adCacheState" }.debug(this)
            val newAdCacheState = adCacheState.copy(
                    appOpenAds = mergeAds(adCacheState.appOpenAds, ad),
            )
            if (state.compareAndSet(adCacheState, newAdCacheState)) {
                break
            }
        }
    }

    private fun removeAppOpenAd(data: Any) {
        LogMessageProvider.UsefulMessage { "removing appOpen ad (${adSource}) [-1/${state.value.appOpenAds.size}]: $data" }.debug(this)
        while (true) {
            val adCacheState = state.value
            val newAdCacheState = adCacheState.copy(
                    appOpenAds = adCacheState.appOpenAds.removeCachedAd(adData = data)
            )
            if (state.compareAndSet(adCacheState, newAdCacheState)) {
                break
            }
        }
    }

    private fun pickLowestAd(ads: List<app.advertising.AdCache>, adType: String): app.advertising.AdCache? {
        // minByOrNull returns null for an empty list. On equal createdAt it keeps the first entry
        // in list order, which after mergeAds is the most recently saved one.
        val temp = ads.minByOrNull { it.createdAt }
        LogMessageProvider.UsefulMessage { "returning $adType ad (${adSource}): $temp" }.debug(ads)
        return temp
    }
}
