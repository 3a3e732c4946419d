package ads.appopen

import navigation.host.HistoryOrigin

/** Handles navigation to an ad screen of type [S]. */
interface ScreenRouteHandler<S> {
    fun handle(route: S, origin: HistoryOrigin?)
}
