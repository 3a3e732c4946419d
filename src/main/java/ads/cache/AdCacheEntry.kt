/*
 * Contract for one mediation platform's ad cache. state publishes the cache's current content;
 * saveAds and removeAd change it. The four getters each return the cached ad of one kind, and
 * their nullable type lets them return null.
 */
package ads.cache

import app.advertising.AdCacheState
import app.advertising.AdType
import app.advertising.SupportedMediationPlatform
import kotlinx.coroutines.flow.StateFlow

/** The ad cache of one mediation platform. */
interface AdCacheEntry {
    val adSource: SupportedMediationPlatform

    val state: StateFlow<AdCacheState>

    fun updateCacheCapacity()

    fun saveAds(vararg ads: AdType)

    fun removeAd(ad: AdType)

    fun getNativeAd(): app.advertising.AdCache?

    fun getFullScreenAd(): app.advertising.AdCache?

    fun getNativeBannerAd(): app.advertising.AdCache?

    fun getAppOpenAd(): app.advertising.AdCache?
}
