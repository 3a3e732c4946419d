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
     * Suspends until each of the two flows emits once. If either flow completes without emitting,
     * first() throws NoSuchElementException and no entry is built.
     */
    override suspend fun resolve(link: String, id: Int?, metadata: MetricsMetadata): ServerLogEntry {
        // Named arguments run in written order: screen name, then referrer, then session data.
        return processor.create(
            link = link,
            screenName = flowProvider().first(),
            referrerLink = delayProvider().first().country,
            appInfoData = sessionProvider(),
            parentPostId = id,
            metricsMetadata = metadata,
        )
    }
}
