package app.advertising

/**
 * Cached ads per kind; every list starts empty, and the timestamp is the distant past.
 */
data class AdCacheState(
    val fullScreenAds: List<AdCache> = emptyList(),
    val nativeAds: List<AdCache> = emptyList(),
    val nativeBannerAds: List<AdCache> = emptyList(),
    val appOpenAds: List<AdCache> = emptyList(),
    val lastRecalculatedAt: kotlinx.datetime.Instant = kotlinx.datetime.Instant.DISTANT_PAST,
)
