/*
 * Serializable config pairing the metrics endpoint with its flush policy, each defaulting
 * independently.
 */
package metrics

import kotlinx.serialization.Serializable

@Serializable
data class LogMetricsEventConfig(
    val clientMetricsEndpointInfo: ClientMetricsEndpointInfo = ClientMetricsEndpointInfo(),
    val metricsFlushPolicy: MetricsFlushPolicy = MetricsFlushPolicy()
)
