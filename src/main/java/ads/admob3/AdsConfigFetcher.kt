/*
 * Downloads an ad placement configuration over HTTP, decodes it from JSON, and returns the outcome
 * as a Result instead of throwing. The fetch step builds a GET request from the given URL and
 * executes it on the injected HttpClient. It then reads the body as text and deserializes it with
 * the injected Json instance. Any exception raised during these steps becomes a failure. The
 * Result then passes through safe() and is logged at debug level on success or warning level on
 * failure, in each case only when the provided logger accepts that level.
 */
package ads.admob3

import app.velvevio.safe
import app.advertising.AdMobPlacementConfig

import io.ktor.client.HttpClient
import io.ktor.http.HttpMethod as RequestMethod
import io.ktor.client.request.HttpRequestBuilder as RequestBuilder
import io.ktor.client.request.url
import io.ktor.client.statement.HttpStatement
import io.ktor.client.statement.bodyAsText as consumeAsString

import kotlinx.serialization.json.Json

import logging.LogContext
import logging.LogLevel2
import logging.LogMessage
import logging.LogSupport
import logging.LogTags
import logging.Logger

class AdsConfigFetcher(
    private val adsConfigSource: HttpClient,
    private val json: Json
) {

    suspend fun fetchAdsConfig(shadowSourceConfigUrl: String): Result<AdMobPlacementConfig> {
        return (
            runCatching {
                val builder = RequestBuilder()
                // An empty or blank URL is rejected before the request gets a URL; the thrown
                // exception is caught by runCatching, so the caller receives a failure Result
                // rather than an exception.
                shadowSourceConfigUrl.takeUnless { it.isBlank() }
                    ?.let { builder.url(it) }
                    ?: throw IllegalStateException("ad mob source config url cannot be empty or blank")
                builder.method = RequestMethod.Get
                // The whole body is read as text and decoded; a body that is malformed or does not
                // match AdMobPlacementConfig makes decodeFromString throw, which also ends as a
                // failure Result.
                HttpStatement(builder, adsConfigSource).execute()
                    .consumeAsString()
                    .let { json.decodeFromString<AdMobPlacementConfig>(it) }
            }
        ).safe()
            .onSuccess { config ->
                val level = LogLevel2.DEBUG
                val tags = LogTags.Default.instance
                val message = { _: LogContext -> LogMessage.Text("successfully loaded ads config: $config") }
                // The logger is looked up on each call and dropped if it does not accept DEBUG, so
                // the message lambda, which formats the whole config into a string, runs only when
                // that level is enabled.
                val logger = Logger.provider.get().takeIf { it.isLoggable(level) }
                if (logger != null) {
                    logger.log(level, tags.invoke(LogSupport.sourceOf(this)), message.invoke(logger.context))
                }
            }
            .onFailure { error ->
                val level = LogLevel2.WARN
                val tags = LogTags.Default.instance
                val message = LogSupport.withThrowable(
                    { _: LogContext -> "an error occurred during ads config fetching" },
                    error
                )
                // Same gating as the success path: the warning and its attached error are built
                // and logged only if the current logger accepts WARN.
                val logger = Logger.provider.get().takeIf { it.isLoggable(level) }
                if (logger != null) {
                    logger.log(level, tags.invoke(LogSupport.sourceOf(this)), message.invoke(logger.context))
                }
            }
    }
}
