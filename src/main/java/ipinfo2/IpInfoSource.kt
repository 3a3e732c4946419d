/*
 * Fetches IP information by trying a list of endpoints in order until one gives a response that
 * decodes as IpInfoDataDto. The endpoint list is the first emission of proxyFlowProvider, or
 * defaultIpInfoEndpoints when that emission is empty. Each endpoint is requested through a client
 * chosen by buildClient, and each attempt is logged through logLoadResult and the log call. The
 * flow stops after the first success, so last() returns that success or the failure of the final
 * endpoint.
 */
package ipinfo2

import app.logging2.NoOpLogger
import app.logging2.SafeLogger
import domain.StartupWorker
import io.ktor.client.HttpClient
import io.ktor.client.engine.okhttp.OkHttp
import io.ktor.client.plugins.HttpTimeout
import io.ktor.client.plugins.timeout
import io.ktor.client.request.header
import io.ktor.client.request.request
import io.ktor.client.request.url
import io.ktor.client.statement.bodyAsText
import io.ktor.http.HttpMethod
import ipinfo.data.IpInfoDataDto
import java.net.Proxy
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.last
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.transformWhile
import kotlinx.serialization.json.Json
import logging.LogLevel
import logging.LogMessage
import logging.log
import util.hasProxy
import util.runCatchingSuspend

/**
 * Retrieves IP information from remote IP info endpoints and returns it as [IpInfoDataDto].
 */
class IpInfoSource(
    private val proxyFlowProvider: StartupWorker,
    private val defaultClient: HttpClient,
    private val json: Json,
    private val tokenProvider: suspend () -> String,
    private val context: CoroutineContext = Dispatchers.IO,
) : IpInfoRemoteSource {
    /**
     * Tries the IP info endpoints one after another and returns the first successful result,
     * or the last failure if no endpoint succeeded.
     */
    override suspend fun loadIpInfo(
        proxy: Proxy?,
    ): Result<IpInfoDataDto> =
        (
            proxyFlowProvider()
                .first()
                .takeIf { it.isNotEmpty() }
                ?: defaultIpInfoEndpoints
        )
            .asFlow()
            .map { ipCheckerEndpoint ->
                runCatchingSuspend(context = context) {
                    // With a proxy, a fresh client is built for each endpoint, so each attempt
                    // owns its own client and must close it.
                    val client = buildClient(
                        proxy = proxy,
                    )
                    try {
                    // tokenProvider is called inside the request builder, so a new token is
                    // fetched for each endpoint tried. The body is read as text and then decoded,
                    // so an HTTP error or a JSON error both end this attempt as a failure.
                    client.request {
                        // timeout
                        timeout {
                            // 15 * 1000L gives 15,000 ms for the whole request. buildClient
                            // installs HttpTimeout on proxy clients so that this setting applies
                            // to them.
                            requestTimeoutMillis = 15 * 1000L
                        }

                        url(
                            urlString = ipCheckerEndpoint,
                        )

                        // headers
                        header("Authorization", "Bearer ${tokenProvider()}")

                        // request method
                        method = HttpMethod.Get
                    }.bodyAsText()
                        .let { body ->
                            json.decodeFromString<IpInfoDataDto>(body)
                        }
                    } finally {
                        // The identity check keeps the shared defaultClient open for later calls.
                        // Only per-call proxy clients are closed, and because this runs in finally
                        // they are closed on failure too.
                        if (client !== defaultClient) client.close()
                    }
                }.onSuccess {
                    // Success goes to two sinks: SafeLogger through logLoadResult, and the general
                    // log at INFO.
                    logLoadResult(
                        host = ipCheckerEndpoint,
                        hasProxy = proxy.hasProxy(),
                        success = true,
                    )
                    log(
                        level = LogLevel.INFO,
                    ) {
                        LogMessage.Text(
                            "IP info successfully from $ipCheckerEndpoint",
                        )
                    }
                }.onFailure { error ->
                    logLoadResult(
                        host = ipCheckerEndpoint,
                        hasProxy = proxy.hasProxy(),
                        success = false,
                    )
                    @Suppress("MaxLineLength")
                    log(
                        throwable = error,
                        level = LogLevel.ERROR,
                    ) {
                        "Unable to load IP info from $ipCheckerEndpoint, retrying another endpoint if available!"
                    }
                }
            }.transformWhile { result ->
                // stop after the first successful endpoint
                emit(result)
                // Each result is emitted, and collection goes on only while it is a failure. For
                // endpoints A, B and C, where A fails and B succeeds, C is never requested and
                // last() returns B's success.
                result.isFailure
            }.last()

    private fun logLoadResult(
        host: String,
        hasProxy: Boolean,
        success: Boolean,
    ) {
        // Nothing is written when the instance is a NoOpLogger. A proxied failure, for example,
        // reads "IP info with proxy loading FAILED using <host>".
        SafeLogger.instance
            .takeUnless { it is NoOpLogger }
            ?.log(
                "IpInfoRemoteSource",
                "IP info${if (hasProxy) " with proxy " else " "}loading ${if (success) "SUCCESS" else "FAILED"} using $host",
                false,
            )
    }

    private fun buildClient(
        proxy: Proxy?,
    ): HttpClient =
        if (
            proxy != null
        ) {
            // The proxy client installs HttpTimeout so that the timeout block in loadIpInfo takes
            // effect.
            HttpClient(OkHttp) {
                install(
                    HttpTimeout,
                )

                engine {
                    this.proxy = proxy
                }
            }
        } else {
            // Without a proxy, the shared client is reused, and loadIpInfo leaves it open.
            defaultClient
        }
}
