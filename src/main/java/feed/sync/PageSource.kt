/*
 * Publishes the client metrics endpoint info held in the extra of the config under MetricsKeys,
 * emitting only values that differ from the previous one.
 */
package feed.sync

import app.checkout.ProductMapper
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.mapLatest
import metrics.MetricsKeys

internal class PageSource(
    private val source: ProductMapper,
) : ConsentStatusProvider {

    override operator fun invoke(): Flow<ClientMetricsEndpointInfo> {
        // Here the mapper is invoked directly and extra is read with no cast.
        return source(MetricsKeys)
            .mapLatest { it.extra.clientMetricsEndpointInfo }
            .distinctUntilChanged()
    }
}
