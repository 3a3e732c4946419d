package serverlogs.entity

/** A metrics event, under the names the metrics store and its writers give it. */
typealias ServerLogEvent = MetricsEvent
typealias ServerLogEntry = MetricsEvent
