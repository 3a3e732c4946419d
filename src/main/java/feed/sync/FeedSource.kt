package feed.sync

import app.checkout.ProductMapper
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.mapLatest
import metrics.MetricsKeys

internal class FeedSource(
    private val source: ProductMapper,
) : FeedStatusProvider {

    /**
     * Emits only when the enabled flag flips, because repeated equal values are dropped.
     */
    override operator fun invoke(): Flow<Boolean> {
        return source(MetricsKeys)
            .mapLatest { it.isEnabled }
            .distinctUntilChanged()
    }
}
