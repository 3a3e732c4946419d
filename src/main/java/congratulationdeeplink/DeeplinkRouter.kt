package congratulationdeeplink

import app.router.PathEvent

/** The congratulation screen's link: vpnsuper:///congratulations. */
object DeeplinkRouter {
    fun matches(link: PathEvent): Boolean = link.uri.path?.value == "/congratulations"
}
