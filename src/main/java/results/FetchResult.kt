package results

import cache.CacheResult
import com.google.firebase.remoteconfig.FirebaseRemoteConfigValue

/** Outcome of a successful remote config fetch. */
sealed interface FetchResult {
    val cache: CacheResult

    /** Nothing new was activated; the values in use stay as they are. */
    data class NotActivated(override val cache: CacheResult) : FetchResult

    /** New values were activated (or reported for the first time). */
    data class Activated(
        override val cache: CacheResult,
        val values: Map<String, FirebaseRemoteConfigValue>,
    ) : FetchResult
}
