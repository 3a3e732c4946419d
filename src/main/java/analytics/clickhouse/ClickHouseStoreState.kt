package analytics.clickhouse

import Zt.j_2
import kotlinx.serialization.Serializable

/**
 * Both fields have defaults, so a new state starts with no stored events.
 */
@Serializable
data class ClickHouseStoreState(
    val events: List<ClickHouseEvent> = emptyList(),
    val lastFlushTimestamp: j_2 = j_2.e()
)
