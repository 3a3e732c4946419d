/*
 * Holds buffered server log entries and the time of the last flush as a serializable value.
 */
package metrics

import kotlinx.datetime.Instant
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import serverlogs.entity.ServerLogEntry

/**
 * The serial name stays fixed, independent of this class's package.
 */
@Serializable
@SerialName("com.quarato.feature.serverlogs.domain.entities.ServerLogsStoreState")
data
class ServerLogsStoreState(
    val events: List<ServerLogEntry> = emptyList(),
    val lastFlushTimestamp: Instant = Instant.fromEpochMilliseconds(0),
)
