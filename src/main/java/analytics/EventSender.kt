/*
 * Sends a batch of log entities as a JSON POST to an address built from the current backend data,
 * inside runCatchingSuspend on the given dispatcher. It logs the outcome with the batch size and
 * returns Result<Unit>, discarding the response.
 */
package analytics

import concurrency.runCatchingSuspend
import feed.sync.BaseUrlProvider
import io.ktor.client.HttpClient
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.http.ContentType
import io.ktor.http.contentType
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import logging.LogLevel
import logging.LogMessage
import logging.log
import logging.withError
import serverlogs.entity.LogEntity

class EventSender(
    private val baseUrlProvider: BaseUrlProvider,
    private val httpClient: HttpClient,
    private val dispatcher: CoroutineContext = Dispatchers.IO,
) {

    suspend fun sendEvents(
        entities: List<LogEntity>,
    ): Result<Unit> = runCatchingSuspend(dispatcher) {
        // Reads only the first value the provider's flow emits, so each call uses the current
        // address.
        val backEndData = baseUrlProvider().first()

        // An empty base URL fails here, before any request is made.
        require(backEndData.baseUrl.isNotEmpty()) {
            "Base URL should not be null."
        }

        val url = backEndData.baseUrl + backEndData.path

        val requestBody = httpClient.post(url) {
            contentType(ContentType.Application.Json)
            setBody(entities)
        }

        requestBody
    }.onSuccess {
        log(LogLevel.DEBUG) {
            LogMessage.Text("Success: ${entities.size} events sent")
        }
    }.onFailure { e ->
        log(LogLevel.ERROR, withError({ "Failed: ${entities.size} events not sent" }, e))
    }.map { }
}
