package feed.sync

import serverlogs.entity.MetricsMetadata
import serverlogs.entity.ServerDetails
import serverlogs.entity.ServerLogEntry

/**
 * Records a metrics event by its name, with the connection's status (a count, such as the retries) and the server it
 * concerns ([LinkProcessor] builds it and hands it to the metrics store); [track] is the name its callers give it.
 */
interface EventSink {
    suspend fun process(link: String, id: Int?, details: ServerDetails?)

    suspend fun track(event: String, connectionStatus: Int? = null, serverDetails: ServerDetails? = null) =
        process(event, connectionStatus, serverDetails)
}

/** [LinkProcessor]'s name for it. */
typealias ConsentPresenceCheck = EventSink

/** Builds a metrics event from its name, status and metadata ([PageResolver]). */
interface CmpScreenCheck {
    suspend fun resolve(link: String, id: Int?, metadata: MetricsMetadata): ServerLogEntry
}
