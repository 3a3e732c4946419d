package metrics.batch

import kotlinx.coroutines.flow.Flow
import serverlogs.entity.ServerLogEvent

/**
 * The stored metrics events ([EventBatcher]): a batch of them, one more event, the sent ones taken out (which stamps the
 * flush time), and whether a flush is due.
 */
internal interface EventBatchSink {
    fun batches(): Flow<List<ServerLogEvent>>

    suspend fun addEvent(event: ServerLogEvent)

    suspend fun addEvents(tobeBatched: List<ServerLogEvent>)

    suspend fun flush(forceFlush: Boolean): Boolean
}
