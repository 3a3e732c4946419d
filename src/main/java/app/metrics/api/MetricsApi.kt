package app.metrics.api

import kotlinx.coroutines.flow.Flow
import serverlogs.entity.MetricsEvent

/** Records one metrics event ([app.metrics.MetricsEventTracker]). */
interface EventTracker {
    suspend fun logEvent(event: MetricsEvent)

    /** [logEvent], as the event builders call it ([app.model2.LinkSink]). */
    suspend operator fun invoke(event: MetricsEvent) = logEvent(event)
}

/** Where the tracker keeps the events ([app.metrics.MetricsRepositoryAdapter]), and their send once one is due. */
interface EventSink {
    /** The stored events, up to a batch. */
    val context: Flow<List<MetricsEvent>>

    suspend fun saveEvents(events: List<MetricsEvent>)

    suspend fun saveEvent(event: MetricsEvent)

    suspend fun sendIfNeeded(analyticsEnabled: Boolean)
}

/** The stored metrics events: a batch of them, saving, and whether a send is due (forced, or the flush interval passed). */
interface MetricsRepository {
    val context: Flow<List<MetricsEvent>>

    suspend fun saveEvents(events: List<MetricsEvent>)

    suspend fun saveEvent(event: MetricsEvent)

    suspend fun checkEnabled(analyticsEnabled: Boolean): Boolean
}

/** Sends the stored events now. */
fun interface EventFlusher {
    suspend fun flush()
}
