/*
 * Implements EventTracker by storing each MetricsEvent in the EventSink, then logging it as JSON
 * with the injected Json only if the current Logger accepts DEBUG.
 */
package app.metrics

import app.metrics.api.EventSink
import app.metrics.api.EventTracker
import kotlinx.serialization.json.Json
import logging.LogContext
import logging.LogLevel2
import logging.LogMessage
import logging.LogTags
import logging.Logger
import logging.logOwnerOf
import serverlogs.entity.MetricsEvent

internal class MetricsEventTracker(
    private val eventSink: EventSink,
    private val json: Json
) : EventTracker {

    override suspend fun logEvent(event: MetricsEvent) {
        // Saving does not depend on logging, so events are stored even when DEBUG is off.
        eventSink.saveEvent(event)
        val level = LogLevel2.DEBUG
        val tags: LogTags = LogTags.Default
        // Kept as a lambda so the JSON encoding runs only after a loggable logger is found.
        val message: (LogContext) -> LogMessage = {
            LogMessage.Text("Added Metrics Event: ${json.encodeToString(MetricsEvent.serializer(), event)}")
        }
        val logger = Logger.current().takeIf { it.isLoggable(level) }
        if (logger != null) {
            logger.log(level, tags(logOwnerOf(this)), message(logger.context))
        }
    }
}
