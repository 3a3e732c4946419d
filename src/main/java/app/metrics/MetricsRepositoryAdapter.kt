/*
 * Adapts MetricsRepository to EventSink: the event flow and both save calls pass straight through,
 * while sendIfNeeded passes the caller's flag to the repository's checkEnabled and calls
 * EventFlusher.flush only when that returns true.
 */
package app.metrics

import app.metrics.api.EventFlusher
import app.metrics.api.EventSink
import app.metrics.api.MetricsRepository
import kotlinx.coroutines.flow.Flow
import serverlogs.entity.MetricsEvent

/**
 * [EventSink] that delegates to [MetricsRepository] and triggers [EventFlusher]
 * when the repository reports that events should be sent.
 */
internal class MetricsRepositoryAdapter(
    private val repository: MetricsRepository,
    private val flusher: EventFlusher,
) : EventSink {
    override val context: Flow<List<MetricsEvent>>
        get() = repository.context

    override suspend fun saveEvents(events: List<MetricsEvent>) {
        repository.saveEvents(events)
    }

    override suspend fun saveEvent(event: MetricsEvent) {
        repository.saveEvent(event)
    }

    override suspend fun sendIfNeeded(analyticsEnabled: Boolean) {
        if (checkEnabled(analyticsEnabled)) {
            flushBuffer()
        }
    }

    /**
     * The decision rests entirely with the repository, so a false analyticsEnabled does not by
     * itself skip the flush.
     */
    suspend fun checkEnabled(analyticsEnabled: Boolean): Boolean =
        repository.checkEnabled(analyticsEnabled)

    suspend fun flushBuffer() {
        flusher.flush()
    }
}
