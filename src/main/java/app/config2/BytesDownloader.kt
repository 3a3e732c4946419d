/*
 * Fetches a URL's body as raw bytes on the given dispatcher and returns it inside a Result built
 * by runCatchingSuspend.
 */
package app.config2

import app.velvevio.runCatchingSuspend
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.plugins.timeout
import io.ktor.client.request.get
import kotlin.coroutines.CoroutineContext

internal class BytesDownloader(
    private val httpClient: HttpClient,
    private val dispatcher: CoroutineContext
) : ConfigSource {

    override suspend fun load(url: String): Result<ByteArray> =
        runCatchingSuspend(dispatcher) {
            httpClient.get(url) {
                timeout {
                    // Each limit is 5,000 ms: for the whole request, for connecting, and for idle
                    // time between socket packets.
                    requestTimeoutMillis = 5_000
                    connectTimeoutMillis = 5_000
                    socketTimeoutMillis = 5_000
                }
            }.body<ByteArray>()
        }
}
