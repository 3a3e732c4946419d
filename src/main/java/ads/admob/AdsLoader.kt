package ads.admob

import app.advertising.AdPlaceId
import app.advertising.AdType
import app.advertising.AdUnit
import kotlin.time.Duration

/** Loads one ad of an ad unit; a success holds the loaded [AdType]. */
interface AdsLoader {
    suspend fun loadAd(adUnit: AdUnit): Result<Any>
}

/** The waterfall's timeout and the delay before the next unit starts. */
fun interface AdsConfig {
    suspend operator fun invoke(): Pair<Duration, Duration>
}

/** Keeps a loaded ad in the ad cache. */
fun interface AdSaver {
    operator fun invoke(ad: AdType, adPlaceId: AdPlaceId): Result<Any?>
}

/** Whether an ad loading cycle may start or go on. */
fun interface SuitabilityChecker {
    suspend operator fun invoke(): Boolean
}

/** Loads an ad for a placement from its ad units. */
interface AdUnitFilter {
    suspend fun loadAds(adPlaceId: String, adUnits: List<AdUnit>): Result<AdType>
}
