package tracking

import analytics3.AnalyticsStringData
import analytics3.TraceScope
import analytics3.UserProperty
import cache.CacheResult

/** Records [result] as the item status of the running trace ("cache_hit" or "cache_miss"). */
fun TraceScope.recordInto(result: CacheResult) {
    attribute(UserProperty.factory.ofItemStatus(result.name.lowercase()))
}

/** Records a failed [result]'s reason, given by [errorReason], as the item status of the running trace. */
fun <T> TraceScope.complete(result: Result<T>, errorReason: (Throwable) -> AnalyticsStringData) {
    result.onFailure { attribute(UserProperty.factory.ofItemStatus(errorReason(it).value)) }
}
