/*
 * Sends an email-app-download request and returns its decoded reply as a Result. The request body
 * is serialized to JSON, passed through api.store, wrapped in EncryptedBody, and posted to the
 * stored base URL plus a fixed path. A timeout or IOException on that first post hands the same
 * payload to api.postSuspend. The block's outcome is then logged as success or failure through the
 * private INFO-level helper.
 */
package app.auth

import app.velvevio.runCatchingSuspend
import apiinterface.entities.EmailAppDownloadRequestBody
import apiinterface.entities.EmailAppDownloadResponseBody
import apiinterface.entities.EncryptedBody
import io.ktor.client.call.body
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.http.ContentType
import io.ktor.http.contentType
import java.io.IOException
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.withTimeout
import kotlinx.serialization.encodeToString
import logging.LogContext
import logging.LogLevel
import logging.LogMessage
import logging.LogTagFactory
import logging.Logger
import app.prefs.PreferenceKeys
import app.sync2.PostFailureLog
import app.sync2.PostSuccessLog
import app.sync2.UrlPoster

class EmailAppDownloadApi(private val api: UrlPoster) {

    suspend fun postRequest(body: EmailAppDownloadRequestBody): Result<EmailAppDownloadResponseBody> {
        val path = "api/1/email/app/download"
        // The block's outcome comes back as a Result, which the method logs by state and returns
        // unchanged.
        val result = runCatchingSuspend<EmailAppDownloadResponseBody>(api.context) {
            val bodyJson = api.json.encodeToString(body)

            val encrypted = api.store(bodyJson)

            val encryptedBody = EncryptedBody(encrypted)
            // Stored base URL, falling back to the default host when none is saved
            val baseUrlData = api.requestSender.get(
                PreferenceKeys.baseUrl,
                "https://account.service.example/",
            )

            log { LogMessage.Text("post request url: $baseUrlData$path") }
            log { LogMessage.Text("post request body: $body") }
            log { LogMessage.Text("post request body json: $bodyJson") }
            log { LogMessage.Text("post request body encrypted: $encryptedBody") }
            log { LogMessage.Text("post request body encrypted json: ${api.json.encodeToString(encryptedBody)}") }

            val response = try {
                // The limit is 15000 ms, so a host slower than 15 seconds takes the same fallback
                // path as a network IOException.
                withTimeout(15000L) {
                    api.client.post("$baseUrlData$path") {
                        contentType(ContentType.Application.Json)
                        setBody(encryptedBody)
                    }
                }
            } catch (e: TimeoutCancellationException) {
                log { LogMessage.Text("baseUrl $baseUrlData ${e.cause}, will start retrying with fallbackUrls") }
                // The fallback gets the same base URL, path and already-wrapped body, so api.store
                // is not called a second time.
                api.postSuspend(
                    baseUrlData,
                    path,
                    encryptedBody,
                )
            } catch (e: IOException) {
                log { LogMessage.Text("baseUrl $baseUrlData ${e.cause}, will start retrying with fallbackUrls") }
                api.postSuspend(
                    baseUrlData,
                    path,
                    encryptedBody,
                )
            }

            // The response may be null after the fallback, so the status is read null-safely and
            // logged first; a null then throws an IOException inside the block, giving a failed
            // Result.
            val responseCode = response?.status?.value
            log { LogMessage.Text("response code: $responseCode") }
            response ?: throw IOException("response is null")
            // The decoded reply is the block's value and becomes the success payload.
            val result = response.call.body<EmailAppDownloadResponseBody>()
            result
        }
        if (result.isSuccess) {
            log(
                context = PostSuccessLog(result),
            )
        }
        // A Result either succeeds or holds an exception, so only one of the two log calls runs.
        result.exceptionOrNull()?.let {
            log(
                context = PostFailureLog(it),
            )
        }
        return result
    }

    private fun log(context: LogContext.() -> LogMessage) {
        val tagFactory = LogTagFactory.Default
        val logger = Logger.get()
        if (logger.isEnabled(LogLevel.INFO)) {
            logger.log(
                level = LogLevel.INFO,
                tag = tagFactory("Multiplatform_API"),
                message = context(logger.context),
            )
        }
    }
}
