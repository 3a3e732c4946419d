/*
 * Builds a server log entry from session data, the link, the first emitted screen name and the
 * first referrer country, plus the parent post id and metrics metadata.
 */
package feed.sync

import app.clientinfo.ClientInfoFactory
import app.connection.RetryTask
import app.mapping2.LazyProvider
import app.supplier2.ResultSupplier
import kotlinx.coroutines.flow.first
import serverlogs.entity.MetricsMetadata
import serverlogs.entity.ServerLogEntry

internal class PageResolver(
    private val processor: ClientInfoFactory,
    private val sessionProvider: ResultSupplier,
    private val delayProvider: RetryTask,
    private val flowProvider: LazyProvider,
) : CmpScreenCheck {

    /**
     * Each first() suspends until its flow emits, and a flow that completes empty makes resolve
     * throw NoSuchElementException.
     */
    override suspend fun resolve(link: String, id: Int?, metadata: MetricsMetadata): ServerLogEntry {
        // The arguments run in written order: session data, then screen name, then referrer.
        return processor.create(
            sessionProvider(),
            link,
            flowProvider().first(),
            delayProvider().first().country,
            id,
            metadata,
        )
    }
}
