/*
 * Builds a server log entry for a link from session data, the first emitted screen name and the
 * first emitted country (as referrer), and passes the parent post id and metrics metadata through
 * unchanged.
 */
package feed.sync

import app.clientinfo.ClientInfoFactory2
import app.connection.RetryTask
import app.mapping2.LazyProvider
import app.supplier2.ResultSupplier
import kotlinx.coroutines.flow.first
import serverlogs.entity.MetricsMetadata
import serverlogs.entity.ServerLogEntry

internal class CachedPageResolver(
    private val processor: ClientInfoFactory2,
    private val sessionProvider: ResultSupplier,
    private val delayProvider: RetryTask,
    private val flowProvider: LazyProvider,
) : PageResolverSource {

    override suspend fun resolve(link: String, id: Int?, metadata: MetricsMetadata): ServerLogEntry {
        // Named arguments run in written order, so each first() waits for its flow to emit before
        // the next one starts. A flow that completes without emitting makes first() throw
        // NoSuchElementException.
        return processor.create(
            appInfoData = sessionProvider(),
            link = link,
            screenName = flowProvider().first(),
            referrerLink = delayProvider().first().country,
            parentPostId = id,
            metricsMetadata = metadata,
        )
    }
}
