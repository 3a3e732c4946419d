/*
 * Posts a subscription-sync request to the account service and returns the decoded token response
 * as a Result. fetchSubscription serializes the request, passes the JSON through the poster's
 * store, wraps it in an EncryptedBody, and posts it to a base URL read from preferences. If the
 * first attempt fails, the same body goes to the poster's postSuspend with the same base and path.
 * Every step and outcome is logged through Multiplatform_apiLogTag.
 */
package app.auth

import app.velvevio.runCatchingSuspend as runSuspendCatching
import app.prefs.PreferenceKeys
import app.sync2.UrlPoster
import apiinterface.entities.EncryptedBody
import apiinterface.entities.SyncSubscriptionRequestBody
import apiinterface.entities.UserTokenResponseBody
import io.ktor.client.call.body
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.statement.HttpResponse
import io.ktor.http.ContentType
import io.ktor.http.contentType
import java.io.IOException
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.withTimeout
import kotlinx.serialization.encodeToString
import logging.LogContext
import logging.Logger

class SubscriptionSyncer(
    private val client: UrlPoster,
) {
    /**
     * The result is a success only when a response arrives and decodes as UserTokenResponseBody;
     * any thrown error is reported through onFailure.
     */
    suspend fun fetchSubscription(request: SyncSubscriptionRequestBody): Result<UserTokenResponseBody> {
        val path = "api/1/sync/subscription"
        return runSuspendCatching(client.context) {
            val json = client.json.encodeToString(request)
            val encodedBody = client.store(json)
            val body = EncryptedBody(encodedBody)
            val baseUrl = client.requestSender.get(PreferenceKeys.baseUrl, "https://account.service.example/")
            val url = baseUrl + path
            Multiplatform_apiLogTag.i { "post request url: $url" }
            Multiplatform_apiLogTag.i { "post request body: $request"}
            Multiplatform_apiLogTag.i { "post request body json: $json"}
            Multiplatform_apiLogTag.i { "post request body encrypted: $body"}
            Multiplatform_apiLogTag.i { "post request body encrypted json: ${client.json.encodeToString(body)}"}
            var response: HttpResponse? = null
            try {
                // The limit is 15000 ms. A timeout or an IOException from this first post hands
                // the same base URL, path and body to postSuspend, and the value it returns
                // replaces the response.
                withTimeout(15000) {
                    response = client.client.post(url) {
                        contentType(ContentType.Application.Json)
                        setBody(body)
                    }
                }
            } catch (e: TimeoutCancellationException) {
                Multiplatform_apiLogTag.i { "baseUrl $baseUrl ${e.cause}, will start retrying with fallbackUrls" }
                response = client.postSuspend(baseUrl, path, body)
            } catch (e: IOException) {
                Multiplatform_apiLogTag.i { "baseUrl $baseUrl ${e.cause}, will start retrying with fallbackUrls" }
                response = client.postSuspend(baseUrl, path, body)
            }
            Multiplatform_apiLogTag.i { "response code: ${response?.status?.value}"}
            // If no response was set, for example when postSuspend returns null, this throws
            // instead of returning a null body.
            response?.body<UserTokenResponseBody>() ?: throw IOException("response is null")
        }.onSuccess {
            Multiplatform_apiLogTag.i { "post response: $it" }
        }.onFailure {
            Multiplatform_apiLogTag.i { "post failed: $it" }
        }
    }
}

/** The account calls' INFO lines, under their tag. */
internal object Multiplatform_apiLogTag {
    /**
     * Logs at INFO under the "Multiplatform_API" tag with no throwable, passing the message lambda
     * to Logger.i.
     */
    fun i(message: LogContext.() -> Any?) = Logger.i("Multiplatform_API", null, message)
}
