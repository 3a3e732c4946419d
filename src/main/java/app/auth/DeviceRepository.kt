/*
 * Fetches a customer's device list by serializing the token request, passing the JSON through the
 * poster's store step, wrapping the result in an EncryptedBody and POSTing it to the devices
 * endpoint. A direct attempt against the stored base URL is made first under a time limit, and
 * only a timeout or I/O error hands the same body and sub-path to the poster's own postSuspend.
 * The response body is read back as CustomerDevicesResponseBody, and the outcome is logged as
 * success or failure before it is returned.
 */
package app.auth

import app.sync2.PostFailureLog
import app.sync2.PostSuccessLog
import app.sync2.UrlPoster
import apiinterface.entities.CustomerDevicesResponseBody
import apiinterface.entities.EncryptedBody
import apiinterface.entities.UserTokenRequestBody
import app.velvevio.runCatchingSuspend
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.HttpStatement
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.contentType
import io.ktor.util.reflect.typeInfo
import logging.LogContext
import logging.LogLevel2
import logging.LogMessage
import logging.LogTagFactory
import logging.Logger
import app.prefs.PreferenceKeys
import java.io.IOException
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.withTimeout

class DeviceRepository(private val client : UrlPoster) {

    suspend fun fetchDevices(request: UserTokenRequestBody): Result<CustomerDevicesResponseBody> {
        return runCatchingSuspend(client.context) {

            // The body posted is not this JSON but the store output wrapped in EncryptedBody, so
            // the request goes out in that wrapper form.
            val requestToBeSentedJson = client.json.encodeToString(UserTokenRequestBody.serializer(), request)
            val storedRequestToBeSentedJson = client.store(requestToBeSentedJson)
            val encryptedRequestToBeSentedJson= EncryptedBody(storedRequestToBeSentedJson)

            val baseUrl = client.requestSender.get(PreferenceKeys.baseUrl,"https://account.provider.example/")
            val subPath = "api/1/customer/devices"
            val subUrl = baseUrl+subPath
            // Kept outside the timeout block so either the direct call or the fallback can fill
            // it.
            var response1: HttpResponse? = null
            logmsg { LogMessage.Text("post request url: $subUrl") }

            logmsg { LogMessage.Text("post request body encrypted: ${encryptedRequestToBeSentedJson}") }
            logmsg { LogMessage.Text("post request body encrypted json: ${client.json.encodeToString(EncryptedBody.serializer(), encryptedRequestToBeSentedJson)}") }

            // A timeout or I/O failure on the base URL falls back to the retrying post
            try {
                // The limit is 15000 ms, 15 seconds, covering the build, send and execute of the
                // request.
                withTimeout<Unit>(15000L) {
                    var requestBuilder = HttpRequestBuilder()
                    requestBuilder.url(subUrl)
                    requestBuilder.contentType(ContentType.Application.Json)
                    requestBuilder.setBody(encryptedRequestToBeSentedJson)
                    requestBuilder.method = HttpMethod.Post
                    // The response is copied out to response1 because the timeout block itself
                    // returns Unit.
                    var call = HttpStatement(requestBuilder, client.client).execute()
                    response1 = call
                    Unit

                }
            }
            catch (e: TimeoutCancellationException) {
                logmsg { LogMessage.Text("baseUrl ${baseUrl} ${e.cause}, will start retrying with fallbackUrls") }
                response1= client.postSuspend(baseUrl,subPath,encryptedRequestToBeSentedJson)
            }
            catch (e: IOException) {
                logmsg { LogMessage.Text("baseUrl ${baseUrl} ${e.cause}, will start retrying with fallbackUrls") }
                response1= client.postSuspend(baseUrl,subPath,encryptedRequestToBeSentedJson)

            }
            // Uses safe calls because response1 is nullable here, and a null one is turned into an
            // IOException on the next line.
            logmsg { LogMessage.Text("response code: ${response1?.status?.value}") }

            (response1 ?: throw IOException("response is null")).call
                .bodyNullable(typeInfo<CustomerDevicesResponseBody>()) as CustomerDevicesResponseBody
        }.also { result ->
            result.onSuccess { logmsg(PostSuccessLog(it)) }.onFailure { logmsg(
                PostFailureLog(it)) }
        }
    }
}

// Logs at INFO under the "Multiplatform_API" tag; the message is only built when INFO is enabled.
private inline fun logmsg(message: (LogContext) -> LogMessage) {
    // INFO is fixed, so every message through this helper shares one level and the
    // "Multiplatform_API" tag.
    val level = LogLevel2.INFO
    val logger = Logger.get()
    if (logger.isLoggable(level)) {
        logger.log(level, LogTagFactory.Default("Multiplatform_API"), message(logger.context))
    }
}
