package analytics

import analytics3.Event
import logging.ConnectionSource

/** Sends a screen's events, each by its name alone, to the analytics sink. */
class AnalyticsTracker(private val source: ConnectionSource) {
    fun track(name: String) = source.send(Event.create(name))
}
