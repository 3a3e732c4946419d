/*
 * Checks connectivity by sending one request through a local SOCKS5 proxy on the given dispatcher,
 * then maps the reply to a success, authorisation-error or network-error result.
 */
package app.vpn

import app.velvevio.runCatchingSuspend
import app.vpn5.ConnectivityResult as CheckResult
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import logging.Logger
import logging.logTagOf
import cymetix.Cymetix
import cymetix.CymetixRequestOptions

class ProxyWhoamiChecker(
    private val dispatcher: CoroutineDispatcher = Dispatchers.IO,
) : Checker {
    /**
     * Each call builds and sends one fresh request; no state is kept between checks.
     */
    override suspend fun check(): CheckResult =
        runCatchingSuspend(dispatcher) {
            val options = CymetixRequestOptions().apply {
                url = "http://10.8.0.1:11111/whoami.txt"
                proxyAddr = "127.0.0.1:10808"
                timeOut = 15_000L
            }
            val text = Cymetix.makeRequestWithSocks5(options)
            Logger.debug(logTagOf(this)) { "v2ray whoami $text" }
            // Any answer other than "true" means the proxied connection was not authorised.
            if (text.trim() == "true") CheckResult.SUCCESS else CheckResult.AUTH_ERROR
        }
            .getOrElse { e ->
                Logger.error("v2ray", e) { null }
                // Anything thrown while building, sending or reading the request ends here, so it
                // is reported as a network error.
                CheckResult.NETWORK_ERROR
            }

    companion object
}
