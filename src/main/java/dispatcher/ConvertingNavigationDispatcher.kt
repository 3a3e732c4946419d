package dispatcher

import app.router.ActionLogger
import app.router.BannerContent
import app.router.BannerContentWrapper
import app.router.NavigationDispatcher
import app.router.RequestHolder
import app.router.WaitRequest
import navigation.host.NavHostSource

/**
 * Turns the request's destination into another one with [converter] and navigates to that through
 * the host's own router, as the same kind of request (forward or replacing).
 */
class ConvertingNavigationDispatcher<T : BannerContent>(
    private val converter: (T) -> BannerContent,
) : NavigationDispatcher {

    @Suppress("UNCHECKED_CAST")
    override fun dispatch(request: RequestHolder, directionWaiting: WaitRequest) {
        val destination = converter(request.destination as T)
        val converted = when (request) {
            is BannerContentWrapper -> BannerContentWrapper(destination)
            else -> ActionLogger(destination)
        }
        (directionWaiting as NavHostSource).routerProvider().navigate(converted)
    }
}
