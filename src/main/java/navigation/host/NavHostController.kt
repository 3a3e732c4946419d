package navigation.host

import app.router.Router

object NavHostController {
    /**
     * The router that [source] hands to its handlers.
     */
    @JvmStatic
    fun forSource(source: NavHostSource): Router = source.routerProvider()
}
