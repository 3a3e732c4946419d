package serverlogs.entity

/** A metrics event, under the names the metrics store and its writers give it. */
typealias ServerLogEvent = MetricsEvent
typealias ServerLogEntry = MetricsEvent

/** A metrics event's connection info and connectivity, under the names of InfoRepository. */
typealias CarrierInfo = ConnectionInfo
typealias NetworkTypes = Connectivity
