/*
 * Serializable metrics push endpoint; defaults fill fields missing from decoded input.
 */
package metrics

import kotlinx.serialization.Serializable

@Serializable
data class ClientMetricsEndpointInfo(
    val baseUrl: String = "https://metrics.example/v2",
    val path: String = "/push",
)
