package client

import io.ktor.client.plugins.api.createClientPlugin
import io.ktor.http.Url

/**
 * The setting that points the program's service hosts at another address: the system property
 * `backend.url` (for example `http://127.0.0.1:8480`, where `stubs/backend` serves them). Unset, every
 * request goes to the host that the code gives. Set, a request to one of the code's service hosts (the
 * `.example` hosts and the server list's backup host) goes to that address with its path and query
 * unchanged; the host it was meant for goes along in `X-Forwarded-Host`.
 */
val BackendHosts = createClientPlugin("BackendHosts") {
    onRequest { request, _ ->
        val backend = System.getProperty("backend.url")?.takeIf { it.isNotBlank() } ?: return@onRequest
        val host = request.url.host
        if (host.endsWith(".example") || host == "raw.githubusercontent.com") {
            val target = Url(backend)
            request.headers.append("X-Forwarded-Host", host)
            request.url.protocol = target.protocol
            request.url.host = target.host
            request.url.port = target.port
        }
    }
}
