package feed.sync

import kotlinx.coroutines.flow.Flow
import metrics.MetricsFlushPolicy

/** The metrics events' flush policy from the remote config ([ConfigSource]), as it changes. */
fun interface ConfigStatusProvider {
    operator fun invoke(): Flow<MetricsFlushPolicy>
}

/** [ConfigStatusProvider], under the name the metrics store reads it by. */
typealias AttemptReader = ConfigStatusProvider
