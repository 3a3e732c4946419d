package http

import client.ClientJson
import io.ktor.client.HttpClient
import org.koin.core.module.Module
import org.koin.dsl.module

/** The program's shared HTTP client definition: the JSON client of [ClientJson]. */
fun httpClientModule(): Module = module {
    // A factory: each lookup builds a new client on the Json bound elsewhere.
    factory<HttpClient> { ClientJson.createClient(get()) }
}
