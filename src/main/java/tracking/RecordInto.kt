package tracking

import analytics3.TraceScope
import analytics3.UserProperty
import cache.CacheResult

/** Records [result] as the item status of the running trace ("cache_hit" or "cache_miss"). */
fun TraceScope.recordInto(result: CacheResult) {
    attribute(UserProperty.factory.ofItemStatus(result.name.lowercase()))
}
