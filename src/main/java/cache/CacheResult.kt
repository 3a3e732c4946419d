package cache

/** Whether a load was served from what is already cached or had to fetch anew. */
enum class CacheResult {
    CACHE_HIT,
    CACHE_MISS,
}

/** A load made while the cached data is still fresh is a cache hit; otherwise a miss. */
fun cacheSnapshotOf(isWithinFetchInterval: Boolean): CacheResult =
    if (isWithinFetchInterval) CacheResult.CACHE_HIT else CacheResult.CACHE_MISS
