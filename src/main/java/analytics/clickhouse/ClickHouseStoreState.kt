/*
 * Serializable snapshot of stored ClickHouse events and the last flush time; both fields default,
 * so an empty state needs no arguments.
 */
package analytics.clickhouse

import kotlinx.datetime.Instant
import kotlinx.serialization.Serializable

@Serializable
data class ClickHouseStoreState(
    val events: List<ClickHouseEvent> = emptyList(),
    val lastFlushTimestamp: Instant = Instant.DISTANT_PAST
)
