package http

import client.ClientJson
import io.ktor.client.HttpClient
import org.koin.core.module.Module
import org.koin.dsl.module

/** The program's shared HTTP client definition: the JSON client of [ClientJson]. */
fun httpClientModule(): Module = module {
    // A single: one client, built on the Json bound elsewhere, is shared by every lookup.
    single<HttpClient> { ClientJson.createClient(get()) }
}
