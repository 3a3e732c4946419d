package app.auth

import apiinterface.entities.EncryptedBody
import apiinterface.entities.RegisterCustomerRequestBody
import apiinterface.entities.RegisterCustomerResponseBody
import app.velvevio.runCatchingSuspend
import io.ktor.client.call.body
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.http.ContentType
import io.ktor.http.contentType
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.withTimeout
import kotlinx.serialization.encodeToString
import logging.LogLevel2
import logging.logger
import app.prefs.PreferenceKeys
import app.sync2.UrlPoster
import sync.logFailure
import sync.logSuccess
import java.io.IOException

/**
 * Registers a new customer by sending a POST request to the API endpoint.
 */
class CustomerRegistrar(private val client: UrlPoster) {

    /**
     * Registers a customer asynchronously using the suspend function.
     * It handles encryption of the request body and sends it to the specified endpoint.
     * If the primary URL times out or fails with an IO error, it retries with fallback URLs.
     *
     * @param body The request body containing registration details.
     * @return A Result containing the RegisterCustomerResponseBody if successful, or error otherwise.
     */
    suspend fun register(body: RegisterCustomerRequestBody) = runCatchingSuspend(client.context) {
        val payloadJson = client.json.encodeToString(body)

        val payload = client.store(payloadJson)
        val encryptedBody = EncryptedBody(payload)

        val endpoint = "api/1/customer/register"
        val baseUrl = client.requestSender.get(PreferenceKeys.baseUrl, "https://account.example/")
        val postRequestUrl = baseUrl + endpoint
        logger(LogLevel2.INFO, "Multiplatform_API") { "post request url: $postRequestUrl" }
        logger(LogLevel2.INFO, "Multiplatform_API") { "post request body encrypted: ${encryptedBody}" }
        logger(LogLevel2.INFO, "Multiplatform_API") { "post request body encrypted json: ${client.json.encodeToString(encryptedBody)}" }

        val response = try {
            // withTimeout cancels only this block after 15000 ms (15 s) and throws
            // TimeoutCancellationException, which is caught below so the fallback still runs
            // instead of the whole call ending.
            withTimeout(15000L) {
                client.client.post(postRequestUrl) {
                    contentType(ContentType.Application.Json)
                    setBody(encryptedBody)
                }
            }
        } catch (e: TimeoutCancellationException) {
            logger(LogLevel2.INFO, "Multiplatform_API") { "baseUrl $baseUrl ${e.cause}, will start retrying with fallbackUrls" }
            // Base URL and endpoint go in separately so the fallback can pair the endpoint with
            // other hosts.
            client.postSuspend(baseUrl, endpoint, encryptedBody)
        } catch (e: IOException) {
            // Only IO errors and timeouts reach the fallback; any other exception fails the Result
            // directly.
            logger(LogLevel2.INFO, "Multiplatform_API") { "baseUrl $baseUrl ${e.cause}, will start retrying with fallbackUrls" }
            client.postSuspend(baseUrl, endpoint, encryptedBody)
        }
        logger(LogLevel2.INFO, "Multiplatform_API") { "response code: ${response?.status?.value}" }

        // A null response is turned into an IOException, so the Result fails rather than
        // succeeding with null.
        response?.body<RegisterCustomerResponseBody>()
            ?: throw IOException("response is null")
    }.logSuccess()
        .logFailure()
}
