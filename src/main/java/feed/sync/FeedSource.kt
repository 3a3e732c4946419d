/*
 * Turns the feature config under MetricsKeys into a flow of its enabled flag, and emits only when
 * the flag flips between true and false.
 */
package feed.sync

import app.checkout.ProductMapper
import app.featuretoggle.ResolvedFeatureConfig
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.mapLatest
import metrics.MetricsKeys
import usecase.IsLogMetricsEventFeatureEnabledUseCase

internal class FeedSource(
    private val source: ProductMapper,
) : IsLogMetricsEventFeatureEnabledUseCase {

    override operator fun invoke(): Flow<Boolean> {
        // The unchecked cast throws ClassCastException if the mapper emits anything other than a
        // ResolvedFeatureConfig.
        return source.map(MetricsKeys)
            .mapLatest { (it as ResolvedFeatureConfig<*>).isEnabled }
            .distinctUntilChanged()
    }
}
