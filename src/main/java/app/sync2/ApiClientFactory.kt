package app.sync2

import io.ktor.client.HttpClient
import io.ktor.client.engine.okhttp.OkHttp
import io.ktor.client.plugins.HttpRequestRetry
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.http.isSuccess
import io.ktor.serialization.kotlinx.json.json
import io.ktor.client.plugins.HttpTimeout
import client.BackendHosts
import kotlinx.serialization.json.Json

object ApiClientFactory {

    fun createClient(json: Json): HttpClient {
        return HttpClient(OkHttp) {

            // Content negotiation
            install(ContentNegotiation) {
                json(json)
            }

            // The service hosts go to the address of the backend.url setting, when it is set
            install(BackendHosts)

            // Retry policy
            install(HttpRequestRetry) {
                maxRetries = 1
                retryIf { _, response ->
                    response.status.value >= 400 ||
                            !response.status.isSuccess()
                }
            }

            // Timeouts
            install(HttpTimeout) {
                // The same 15000 ms limit is passed to the request, connect and socket timeouts, so changing this value changes
                // all three at once.
                val timeout = 15000L
                requestTimeoutMillis = timeout
                connectTimeoutMillis = timeout
                socketTimeoutMillis = timeout
            }
        }
    }
}
