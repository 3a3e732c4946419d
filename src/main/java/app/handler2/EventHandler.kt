package app.handler2

import app.advertising.AdCache
import app.advertising.AdCacheEvent
import app.advertising.AdType
import app.advertising.SupportedMediationPlatform
import kotlinx.coroutines.flow.Flow

/**
 * The ad cache: per mediation platform, the cached ads of each kind, and the cache events of the
 * app-open, full-screen (with native) and native banner ads.
 */
interface EventHandler {
    fun recalculateCapacity()

    fun getNativeAd(platform: SupportedMediationPlatform): Result<AdCache>

    fun getAppOpenAds(platform: SupportedMediationPlatform): Result<Flow<List<AdCache>>>

    fun getAppOpenAdEvents(): Flow<AdCacheEvent>

    fun getNativeBannerAds(platform: SupportedMediationPlatform): Result<Flow<List<AdCache>>>

    fun getAppOpenAd(platform: SupportedMediationPlatform): Result<AdCache>

    fun getNativeAds(platform: SupportedMediationPlatform): Result<Flow<List<AdCache>>>

    fun getCombinedFullScreenAdEvents(): Flow<AdCacheEvent>

    fun getNativeBannerAd(platform: SupportedMediationPlatform): Result<AdCache>

    /**
     * The varargs allow any number of ads, including none.
     */
    fun saveAds(platform: SupportedMediationPlatform, vararg ads: AdType): Result<Unit>

    suspend fun clearOutdatedAds()

    fun getFullScreenAd(platform: SupportedMediationPlatform): Result<AdCache>

    fun removeAd(platform: SupportedMediationPlatform, ad: AdType): Result<Unit>

    fun getNativeBannerAdEvents(): Flow<AdCacheEvent>
}
