package client

import client.json.ContentNegotiationConfig
import io.ktor.client.HttpClient
import io.ktor.client.HttpClientConfig
import kotlinx.serialization.json.Json

/** The program's JSON HTTP client setup, with no settings of its own beyond the base ones. */
object ClientJson : ContentNegotiationConfig() {

    override fun configure(block: HttpClientConfig<*>) {
    }

    fun createClient(json: Json): HttpClient = install(json)
}
