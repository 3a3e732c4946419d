package ads.admob

import cache.CacheResult
import serverlogs.entity.ServerLogResult

/** Loads the AdMob ad units config: the stored one while it holds, else the remote one. */
interface AdUnitSource {
    suspend fun loadAdMobConfig(): Result<CacheResult>
}

/** Told when the remote ad units config could not be loaded. */
fun interface AdsFailureHandler {
    operator fun invoke()
}

/** Told of each source's outcome of a remote ad units config load. */
fun interface AdsListStatusLogger {
    operator fun invoke(status: ServerLogResult)
}
