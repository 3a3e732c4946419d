/*
 * Keeps buffered analytics events and the time of the last flush in one state object under
 * ClickHouseDataStore.INSTANCE. Reads go through store.fetch and writes through sender.execute.
 * Events are appended one at a time and read back in groups of up to 50 from the head. Events that
 * were sent are passed to insertEvents, which removes them and stamps the flush time. fetchEvents
 * then measures the time elapsed since that stamp.
 */
package analytics.clickhouse

import kotlin.time.Duration.Companion.minutes
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.datetime.Clock
import app.util2.minus
import logging.logD
import app.flow4.Fetcher as StateAccessor
import app.flow4.Step as StateActions
import stateupdate.updateOf

/**
 * Owns reading events from state and writing/updating the buffer.
 */
internal class EventBuffer(
    private val store: StateAccessor,
    private val sender: StateActions,
) : AnalyticsStore {

    private fun readEvents(): Flow<ClickHouseStoreState> =
        store.fetch(ClickHouseDataStore.INSTANCE)

    /**
     * Each write is a transform of the whole state, so a caller must copy the fields it leaves
     * unchanged.
     */
    private suspend fun updateBuffer(transform: (ClickHouseStoreState) -> ClickHouseStoreState) {
        sender.execute(ClickHouseDataStore.INSTANCE, updateOf<ClickHouseStoreState> { transform(it) })
    }

    // Buffered events in batches of at most 50.
    override fun getSettingsFlow(): Flow<List<ClickHouseEvent>> =
        readEvents().map { state ->
            state.events.take(50)
        }

    /**
     * Removes the given events with the minus helper and resets lastFlushTimestamp to now, which
     * restarts the hour counted by fetchEvents.
     */
    override suspend fun insertEvents(events: List<ClickHouseEvent>) {
        updateBuffer { state ->
            state.copy(
                events = state.events.minus(events),
                lastFlushTimestamp = Clock.System.now(),
            )
        }
    }

    override suspend fun updateEvent(event: ClickHouseEvent) {
        // New events go to the end, so take(50) returns the oldest ones first.
        updateBuffer { it.copy(events = it.events + event) }
        logD { "ClickHouse: buffered event ${event.eventName}" }
    }

    /**
     * Returns true once 60 minutes or more have passed since the last flush; 59 minutes gives
     * false. first() reads only the current state.
     */
    override suspend fun fetchEvents(): Boolean =
        readEvents()
            .map { state ->
                Clock.System.now() - state.lastFlushTimestamp >= 60L.minutes
            }
            .first()
}
