/*
 * Both cache events carry the ad cache list; only a new-session event also records its
 * recalculation time.
 */
package app.advertising

sealed interface AdCacheEvent {
    val adCacheList: List<Any?>

    data class AdCacheUpdated(
        override val adCacheList: List<Any?>
    ) : AdCacheEvent

    data class NewAdSessionStarted(
        override val adCacheList: List<Any?>,
        val lastRecalculatedAt: kotlinx.datetime.Instant
    ) : AdCacheEvent
}
