/*
 * Sends a batch of metrics events as one JSON POST. The target is resolved from the feature config
 * again on every call, so a config change applies from the next send. A non-success HTTP status is
 * raised inside the runCatchingSuspend block, whose Result is what the caller gets.
 */
package connectlog

import app.checkout.ProductMapper
import app.featuretoggle.ResolvedFeatureConfig
import app.velvevio.runCatchingSuspend
import io.ktor.client.HttpClient
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.http.ContentType
import io.ktor.http.contentType
import io.ktor.http.isSuccess
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import metrics.ClientMetricsEndpointInfo
import metrics.LogMetricsEventConfig
import metrics.MetricsKeys
import serverlogs.entity.MetricsEvent

/**
 * Sends metrics events to the metrics endpoint the [MetricsKeys] feature config names (its default
 * when the config has none).
 */
class ConnectLogSource(
    private val client: HttpClient,
    private val features: ProductMapper,
) {
    /**
     * The whole request, including reading the config, runs on Dispatchers.IO.
     */
    suspend fun send(events: List<MetricsEvent>): Result<Unit> = runCatchingSuspend(Dispatchers.IO) {
        val endpoint = endpoint()
        // The URL is plain concatenation, so the slash must come from one side: base "a" with path
        // "/b" gives "a/b".
        val response = client.post(endpoint.baseUrl + endpoint.path) {
            contentType(ContentType.Application.Json)
            setBody(events)
        }
        // Only 2xx counts as success: 204 passes, while 500 throws "Metrics HTTP error: 500".
        if (!response.status.isSuccess()) {
            throw IllegalStateException("Metrics HTTP error: ${response.status.value}")
        }
    }

    private suspend fun endpoint(): ClientMetricsEndpointInfo {
        // Only the feature flow's current first value is read. Anything that is not a
        // ResolvedFeatureConfig becomes null and leads to the default endpoint.
        val config = features.map(MetricsKeys).first() as? ResolvedFeatureConfig<*>
        return (config?.extra as? LogMetricsEventConfig)?.clientMetricsEndpointInfo ?: ClientMetricsEndpointInfo()
    }
}
