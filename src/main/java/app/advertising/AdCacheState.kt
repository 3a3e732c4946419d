package app.advertising

/**
 * Cached ads per kind; every list starts empty, and the timestamp comes from Zt.j_2.Companion.e().
 */
data class AdCacheState(
    val fullScreenAds: List<Any> = emptyList(),
    val nativeAds: List<Any> = emptyList(),
    val nativeBannerAds: List<Any> = emptyList(),
    val appOpenAds: List<Any> = emptyList(),
    val lastRecalculatedAt: Zt.j_2 = Zt.j_2.Companion.e(),
)
