package app.loadreport

import analytics3.ItemStatus
import analytics3.TraceScope
import analytics3.UserProperty
import cache.CacheResult
import tracking.recordInto

/**
 * Records the outcome of a load as the item status of the running trace: the cache result, or
 * the error value for a failed load.
 */
fun TraceScope.reportResult(result: Result<CacheResult>) {
    result.fold(
        onSuccess = { recordInto(it) },
        onFailure = { attribute(UserProperty.factory.ofItemStatus(ItemStatus.getErrorValue())) },
    )
}
