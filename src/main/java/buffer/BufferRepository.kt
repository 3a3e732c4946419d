package buffer

import kotlinx.coroutines.flow.Flow
import serverlogs.entity.MetricsEvent

/** The metrics events waiting to be sent, as the sender's worker reads them (the metrics store, metrics.batch). */
interface BufferRepository {
    fun getEvents(): Flow<List<MetricsEvent>>

    suspend fun removeEvents(events: List<MetricsEvent>)
}
