/*
 * Builds a log entry from a link and optional server details and passes it to the sink, returning
 * only after the sink call finishes.
 */
package feed.sync

import app.callbacks.Handler2
import app.model2.LinkSink
import serverlogs.entity.MetricsMetadata
import serverlogs.entity.ServerDetails

internal class LinkProcessor(
    private val repository: Handler2,
    private val tracker: CmpScreenCheck,
    private val sink: LinkSink,
) : ConsentPresenceCheck {

    override suspend fun process(link: String, id: Int?, details: ServerDetails?) {
        // Null details fall back to ServerDetails.EMPTY, and a handler result that is not
        // MetricsMetadata throws ClassCastException.
        val metadata = repository.handle(details ?: ServerDetails.EMPTY) as MetricsMetadata
        val entry = tracker.resolve(link = link, id = id, metadata = metadata)
        sink(entry)
    }
}
