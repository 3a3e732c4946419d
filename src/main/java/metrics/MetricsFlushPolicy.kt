/*
 * Serializable flush settings; the interval default is read from Defaults on each construction.
 */
package metrics

import defaults.Defaults
import kotlinx.serialization.Serializable

@Serializable
data class MetricsFlushPolicy(
    val flushIntervalInMinutes: Long = Defaults.flushIntervalInMinutes(),
    val maxBatchSize: Int = 12
)
