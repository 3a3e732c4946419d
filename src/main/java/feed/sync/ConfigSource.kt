package feed.sync

import app.checkout.ProductMapper
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.mapLatest
import metrics.MetricsKeys

internal class ConfigSource(
    private val source: ProductMapper,
) : ConfigStatusProvider {

    /**
     * Emits only when the flush policy changes, because repeated equal values are dropped.
     */
    override operator fun invoke(): Flow<MetricsFlushPolicy> {
        return source(MetricsKeys)
            .mapLatest { it.extra.metricMetadata }
            .distinctUntilChanged()
    }
}
