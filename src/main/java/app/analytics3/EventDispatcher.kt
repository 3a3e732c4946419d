package app.analytics3

import logging.ConnectionSource

/** What [LogAnalyticsEventCmd] runs against: the analytics sink its event is sent to. */
interface EventDispatcher {
    val connectionSource: ConnectionSource
}
