/*
 * Sends a batch of analytics events as one JSON POST to a fixed push endpoint and returns the
 * outcome as a Result. The request runs on the injected dispatcher, defaulting to the IO
 * dispatcher. Success and failure are logged with the batch size.
 */
package analytics.clickhouse

import app.velvevio.runCatchingSuspend
import io.ktor.client.HttpClient
import io.ktor.client.plugins.timeout
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.statement.bodyAsText
import io.ktor.http.ContentType
import io.ktor.http.contentType
import io.ktor.http.isSuccess
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Dispatchers
import logging.logD
import logging.logE
import logging.logI

internal class ClickHouseHttpClient(
    private val client: HttpClient,
    private val dispatcher: CoroutineContext = Dispatchers.IO,
) {

    suspend fun postEvents(events: List<ClickHouseEvent>): Result<Unit> = runCatchingSuspend(dispatcher) {
        logD { "ClickHouse request: POST https://metrics-api.example/v1/analytics/push" }

        val response = client.post("https://metrics-api.example/v1/analytics/push") {
            contentType(ContentType.Application.Json)
            setBody(events)
            // The 30-second limit applies to this request only, not to every call made by the
            // shared client.
            timeout { requestTimeoutMillis = 30_000L }
        }
        // The body is read before the status check so that error responses are also logged in
        // full.
        val responseBody = response.bodyAsText()

        logD { "ClickHouse response: ${response.status.value}\n$responseBody" }

        // Any non-2xx status is thrown here, so a rejected batch is not reported as flushed.
        if (!response.status.isSuccess()) {
            throw IllegalStateException("ClickHouse HTTP error: ${response.status.value}")
        }
    }.onSuccess {
        logI { "ClickHouse: ${events.size} event(s) flushed" }
    }.onFailure {
        logE(it) { "ClickHouse: failed to flush ${events.size} event(s)" }
    }
}
