/*
 * Builds a Ktor HttpClient on the default engine, with setup that mixes fixed plugins and a
 * subclass hook. install hands the engine a config block. That block installs JSON content
 * negotiation with the caller's Json and then BackendHosts, runs the subclass's configure, and
 * finally installs request retry and timeouts.
 */
package client.json

import client.BackendHosts
import client.engine.Engines
import io.ktor.client.HttpClient
import io.ktor.client.HttpClientConfig
import io.ktor.client.plugins.HttpRequestRetry
import io.ktor.client.plugins.HttpTimeout
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.serialization.kotlinx.json.json
import kotlinx.serialization.json.Json

abstract class ContentNegotiationConfig {

    abstract fun configure(block: HttpClientConfig<*>)

    fun install(json: Json): HttpClient {
        return HttpClient(Engines.Default, ConfigBlock(json))
    }

    private inner class ConfigBlock(private val json: Json) : (HttpClientConfig<*>) -> Unit {
        override fun invoke(config: HttpClientConfig<*>) {
            config.install(ContentNegotiation, JsonInstaller(json))
            config.install(BackendHosts)
            // Runs between the fixed installs, so subclass setup sees content negotiation and
            // BackendHosts already installed and runs before retry and timeout are added.
            configure(config)
            config.install(HttpRequestRetry)
            config.install(HttpTimeout, TimeoutConfigurer)
        }
    }

    private class JsonInstaller(private val json: Json) : (ContentNegotiation.Config) -> Unit {
        override fun invoke(config: ContentNegotiation.Config) {
            config.json(json)
        }
    }

    private object TimeoutConfigurer : (HttpTimeout.HttpTimeoutCapabilityConfiguration) -> Unit {
        override fun invoke(config: HttpTimeout.HttpTimeoutCapabilityConfiguration) {
            // One value of 15000 milliseconds (15 seconds) bounds the whole request, the
            // connection and socket inactivity alike.
            val timeout = 15_000L
            with(config) {
                requestTimeoutMillis = timeout
                connectTimeoutMillis = timeout
                socketTimeoutMillis = timeout
            }
        }
    }
}
