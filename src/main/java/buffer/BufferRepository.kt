package buffer

import app.flow4.Fetcher
import app.flow4.Step
import app.functional.Query
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.serialization.Serializable
import serverlogs.entity.MetricsEvent
import stateupdate.updateOf

/** The metrics events waiting to be sent. */
interface BufferRepository {
    fun getEvents(): Flow<List<MetricsEvent>>

    suspend fun removeEvents(events: List<MetricsEvent>)
}

/** Stored state of the metrics buffer, persisted as JSON under "metrics-events.data". */
@Serializable
data class MetricsBufferState(val events: List<MetricsEvent> = emptyList())

/** Key of the stored [MetricsBufferState]. */
object MetricsBufferStore : Query

/** [BufferRepository] over the stored [MetricsBufferState]. */
internal class MetricsEventBuffer(
    private val store: Fetcher,
    private val sender: Step,
) : BufferRepository {

    override fun getEvents(): Flow<List<MetricsEvent>> =
        store.fetch<MetricsBufferState>(MetricsBufferStore).map { it.events }

    override suspend fun removeEvents(events: List<MetricsEvent>) {
        sender.execute(MetricsBufferStore, updateOf<MetricsBufferState> { it.copy(events = it.events - events.toSet()) })
    }
}
