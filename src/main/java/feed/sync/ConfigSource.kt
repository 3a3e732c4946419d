/*
 * Exposes the metrics flush policy from the feature config under MetricsKeys as a flow that emits
 * only when the policy changes.
 */
package feed.sync

import app.checkout.ProductMapper
import app.featuretoggle.ResolvedFeatureConfig
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.mapLatest
import metrics.LogMetricsEventConfig
import metrics.MetricsFlushPolicy
import metrics.MetricsKeys

internal class ConfigSource(
    private val source: ProductMapper,
) : ConfigStatusProvider {

    override operator fun invoke(): Flow<MetricsFlushPolicy> {
        // The cast throws ClassCastException for anything but a ResolvedFeatureConfig. An extra
        // that is not a LogMetricsEventConfig falls back to a default-constructed one's policy.
        return source.map(MetricsKeys)
            .mapLatest { ((it as ResolvedFeatureConfig<*>).extra as? LogMetricsEventConfig ?: LogMetricsEventConfig()).metricsFlushPolicy }
            .distinctUntilChanged()
    }
}
