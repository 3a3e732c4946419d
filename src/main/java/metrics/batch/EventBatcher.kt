package metrics.batch

import app.flow4.Fetcher
import app.flow4.Step
import app.functional.updater
import kotlin.collections.plus as withEvent
import kotlin.collections.minus as withoutEvents
import feed.sync.AttemptReader
import kotlin.time.Duration.Companion.minutes
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.datetime.Clock
import logging.LogLevel
import logging.LogMessage
import logging.log
import metrics.MetricsStoreKey
import metrics.ServerLogsStoreState
import serverlogs.entity.ServerLogEvent

/**
 * Keeps pending events in a stored state read through cache and written through sender, with batch
 * size and flush interval taken from the first value of events().
 */
internal class EventBatcher(
  private val events: AttemptReader,
  private val cache: Fetcher,
  private val sender: Step,
) : EventBatchSink {

  /**
   * Each emitted state becomes one batch, and the policy is read again for every emission.
   */
  override fun batches(): Flow<List<ServerLogEvent>> {
    return createSourceFlow().map { state -> state.buildBatch() }
  }

  override suspend fun addEvent(event: ServerLogEvent) {
    // plus appends without removing duplicates, so the same event added twice is stored twice.
    applyUpdate { state -> state.copy(events = state.events.withEvent(event)) }
  }

  override suspend fun addEvents(tobeBatched: List<ServerLogEvent>) {
    // minus drops every stored event equal to any in tobeBatched, repeats included, and stamping
    // now restarts the interval used by checkFlushNeeded.
    applyUpdate { state ->
      state.copy(
        events = state.events.withoutEvents(tobeBatched),
        lastFlushTimestamp = Clock.System.now(),
      )
    }
  }

  override suspend fun flush(forceFlush: Boolean): Boolean {
    // A forced flush answers true without reading state or policy.
    return if (forceFlush) {
      true
    } else {
      // Only the first emitted state is checked, so the call returns after one comparison.
      createSourceFlow()
        .map { state -> state.checkFlushNeeded() }
        .onEach { flush ->
          log(LogLevel.DEBUG) { LogMessage.Text("Should flush metrics events? = $flush") }
        }
        .first()
    }
  }

  private fun createSourceFlow(): Flow<ServerLogsStoreState> {
    return cache.fetch<ServerLogsStoreState>(MetricsStoreKey.STATE)
  }

  private suspend fun applyUpdate(update: (ServerLogsStoreState) -> ServerLogsStoreState) {
    sender.execute(
      MetricsStoreKey.STATE,
      updater { state: ServerLogsStoreState -> update(state) },
    )
  }

  // A flush is due once the policy's interval has passed since the last flush.
  private suspend fun ServerLogsStoreState.checkFlushNeeded(): Boolean {
    val elapsed = Clock.System.now() - lastFlushTimestamp
    val policy = this@EventBatcher.events().first()
    // With an interval of 5, a last flush 4 minutes ago gives false and exactly 5 minutes gives
    // true.
    return elapsed >= policy.flushIntervalInMinutes.minutes
  }

  private suspend fun ServerLogsStoreState.buildBatch(): List<ServerLogEvent> {
    val size = this@EventBatcher.events().first().maxBatchSize
    this@EventBatcher.log(LogLevel.DEBUG) {
      LogMessage.Text("Creating a batch of max $size events from total ${events.size} events")
    }
    // take returns the whole list when it is shorter than size, and an empty list when nothing is
    // stored.
    return events.take(size)
  }
}
