/*
 * Logs out a user token by serializing the request to JSON, passing it to the UrlPoster's store,
 * wrapping the returned string in an EncryptedBody and posting that as JSON to a
 * preference-supplied base URL plus an endpoint. A timeout or IOException on the first post hands
 * the same body to the poster's postSuspend instead. The outcome is wrapped by runCatchingSuspend
 * and logged through a private object that builds messages only when INFO logging is enabled.
 */
package app.auth

import app.velvevio.runCatchingSuspend
import apiinterface.entities.EncryptedBody
import apiinterface.entities.UserTokenRequestBody
import apiinterface.entities.UserTokenResponseBody

import app.prefs.PreferenceKeys
import app.sync2.UrlPoster

import io.ktor.client.call.body
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.HttpStatement
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.contentType

import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.withTimeout

import kotlinx.serialization.encodeToString

import logging.LogEventMessage
import logging.LogLevel
import logging.LogMessageProvider
import logging.LoggerFactory

import java.io.IOException


class CustomerApi(private val api: UrlPoster) {
    suspend fun logout(userToken: UserTokenRequestBody): Result<UserTokenResponseBody> {
        return runCatchingSuspend(api.context) {
            // The endpoint is relative and is joined to the base URL inside sendRequestWithRetry.
            sendRequestWithRetry(userToken, endpoint = "api/1/customer/logout")
        }.also { result ->
            result.onSuccess { LogMessageLogger.logResponse { "response: $it" } }
            result.onFailure { LogMessageLogger.logFailure { "failure: $it" } }
        }
    }

    private suspend fun sendRequestWithRetry(request: UserTokenRequestBody, endpoint: String): UserTokenResponseBody {
        val body = api.json.encodeToString(request)
        // The string returned by store, not the raw JSON, becomes the body field that is actually
        // sent.
        val jsonUrl: String = api.store(body)
        val encrypted: EncryptedBody = EncryptedBody(body = jsonUrl)
        val baseUrlString = api.requestSender.get(PreferenceKeys.baseUrl, "https://account.service.example/")
        // Plain concatenation, so the base URL needs a trailing slash: the default plus the logout
        // endpoint gives a path ending in api/1/customer/logout.
        val fullUrl = baseUrlString + endpoint
        LogMessageLogger.logUrl { "post request url: $fullUrl" }
        LogMessageLogger.logBody { "post request body: $request" }
        LogMessageLogger.logBody { "post request body json: $body" }
        LogMessageLogger.logEncrypted { "post request body encrypted: $encrypted" }
        LogMessageLogger.logEncrypted { "post request body encrypted json: " + api.json.encodeToString(encrypted) }

        // On timeout or I/O failure the request is sent again through the fallback URLs.
        val postResponse: HttpResponse? = try {
            // 15000 milliseconds; only a timeout or an IOException leads to the second attempt,
            // and any other exception propagates out of this method.
            withTimeout(15000) { postRequest(fullUrl, encrypted) }
        } catch (e: TimeoutCancellationException) {
            LogMessageLogger.logRetry { "baseUrl $baseUrlString ${e.cause}, will start retrying with fallbackUrls" }
            // The second attempt gets the base URL and endpoint separately rather than the joined
            // fullUrl.
            api.postSuspend(baseUrlString, endpoint, encrypted)
        } catch (e: IOException) {
            LogMessageLogger.logRetry { "baseUrl $baseUrlString ${e.cause}, will start retrying with fallbackUrls" }
            api.postSuspend(baseUrlString, endpoint, encrypted)
        }
        LogMessageLogger.logCode { "response code: " + postResponse?.status?.value }
        // postRequest never returns null, so a null here can only come from postSuspend and
        // becomes an IOException.
        val response = postResponse ?: throw IOException("response is null")

        // body() deserializes into UserTokenResponseBody, the type inferred from this method's
        // return type.
        return response.body()
    }

    private suspend fun postRequest(fullBaseUrl: String, encrypted: EncryptedBody?): HttpResponse {
        val builder = HttpRequestBuilder().apply {
            url(fullBaseUrl)
            contentType(ContentType.Application.Json)
            setBody(encrypted)
            method = HttpMethod.Post
        }

        // The request runs on the poster's client, shared with its other calls.
        val request = HttpStatement(builder, api.client)
        return request.execute()
    }

    /**
     * Every helper forwards to the same log method, so all categories log alike at INFO with one
     * tag.
     */
    private object LogMessageLogger {
        fun logResponse(message: () -> String) = log(message)
        fun logFailure(message: () -> String) = log(message)
        fun logUrl(message: () -> String) = log(message)
        fun logBody(message: () -> String) = log(message)
        fun logEncrypted(message: () -> String) = log(message)
        fun logRetry(message: () -> String) = log(message)
        fun logCode(message: () -> String) = log(message)

        private fun log(message: () -> String) {
            val logger = LoggerFactory.getLogger()
            if (logger.isEnabled(LogLevel.INFO)) {
                val tag = LogMessageProvider.tagFactory("Multiplatform_API")
                logger.log(LogLevel.INFO, tag, LogEventMessage(message()))
            }
        }
    }
}
