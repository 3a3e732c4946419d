package app.sync2

import Bs.x_2
import io.ktor.client.plugins.HttpRequestRetry
import io.ktor.client.plugins.HttpTimeout
import kotlinx.serialization.json.Json

object ApiClientFactory {

    fun createClient(json: Json): ls.a_2 {
        return ls.c_2.a(ps.a_2.a) {

            // Content negotiation
            j(ts.a_2.c) {
                Ps.c_2.b(this, json)
            }

            // Retry policy
            j(HttpRequestRetry) {
                t(1)
                retryIf { _, response ->
                    response.f().e0() >= 400 ||
                            !x_2.b(response.f())
                }
            }

            // Timeouts
            j(HttpTimeout) {
                // The same 15000 ms limit is passed to g, f and h, so changing this value changes
                // all three at once.
                val timeout = 15000L
                g(timeout)
                f(timeout)
                h(timeout)
            }
        }
    }
}
