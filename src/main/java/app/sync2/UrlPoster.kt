package app.sync2

import kotlinx.coroutines.flow.first
import io.ktor.client.HttpClient
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.HttpStatement
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.client.utils.EmptyContent
import io.ktor.http.contentType
import io.ktor.http.isSuccess
import io.ktor.util.reflect.typeInfoImpl
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withTimeout
import apiinterface.entities.EncryptedBody
import app.velvevio.runCatchingSuspend
import app.prefs.PreferenceKeys
import app.provider.ResultSupplier
import app.prefs.Preferences as CacheStore
import kotlin.coroutines.CoroutineContext
import kotlin.reflect.javaType
import kotlin.reflect.typeOf
import kotlinx.serialization.json.Json
import logging.LogContext
import logging.LogLevel
import logging.LogMessage
import logging.LogTagFactory
import logging.Logger
import storage.DataStore

/**
 * Sends POST requests, trying candidate base URLs one after another until one succeeds.
 *
 * The candidate base URLs come from [ResultSupplier]; the primary account URL is put in front of them
 * unless it is the base URL that was passed in.
 *
 * The base URL that worked is persisted through [CacheStore].
 */

class UrlPoster(
    val client: HttpClient,
    val json: Json,
    val store: DataStore,

    val context: CoroutineContext = Dispatchers.IO,
    val requestSender : CacheStore,
    private val urlSource: ResultSupplier
) {

    @OptIn(ExperimentalStdlibApi::class)
    suspend fun postSuspend(
        baseUrl: String,
        apiUrl: String,
        content: EncryptedBody?
    ): HttpResponse? {

        @Suppress("UNCHECKED_CAST")
        val urls = (urlSource().first() as List<String>)
            .toMutableList()

        // The parameter is used only for this check, because the loop variable below shadows it.
        if (baseUrl != "https://account.service.example/") {
            urls.add(0, "https://account.service.example/")
        }

        // The list order is the priority. The first success returns, so later candidates are never
        // tried.
        var lastResponse: HttpResponse? = null
        for (baseUrl in urls) {
            val level = LogLevel.INFO
            val tagFactory: LogTagFactory = LogTagFactory.Default
            val message: (LogContext) -> LogMessage = {
                LogMessage.LogEventMessage("retrying with baseUrl $baseUrl")
            }
            val logger = Logger.get().takeIf { it.isEnabled(level) }
            // With ?. the message lambda is not evaluated when INFO logging is disabled.
            logger?.log(level, tagFactory("Multiplatform_API"), message(logger.context))

            // A failure here moves on to the next candidate instead of ending the call.
            val stream : Result<HttpResponse> =  runCatchingSuspend(context) {

                withTimeout(15000L) {
                    // Plain concatenation, so the candidate base URL must supply the separating
                    // slash.
                    val fullUrl = "$baseUrl$apiUrl"

                    HttpStatement(
                        HttpRequestBuilder().apply {
                            url(fullUrl)
                            contentType(ContentType.Application.Json)

                            val jsonBody = content
                            // Both branches attach the same EncryptedBody type info; only the body
                            // differs.
                            if (jsonBody == null) {
                                val type = typeOf<EncryptedBody>()
                                setBody(EmptyContent, typeInfoImpl(type.javaType, EncryptedBody::class, type))
                            }
                            else{
                                //json body
                                val type = typeOf<EncryptedBody>()
                                setBody(jsonBody, typeInfoImpl(type.javaType, EncryptedBody::class, type))
                            }
                            method = HttpMethod.Post
                        },
                        client
                    ).execute()
                }
            }
            if (stream.isSuccess && stream.getOrNull()?.status?.isSuccess() == true){
                // persist the base URL that worked
                requestSender.put(PreferenceKeys.baseUrl, baseUrl)
                return stream.getOrNull()
            }
            lastResponse = stream.getOrNull() ?: lastResponse
        }

        // Reached when every candidate failed, or when the list was empty because the source gave
        // none and baseUrl was the primary one. The last error answer, if any, is returned.
        return lastResponse
    }
}
