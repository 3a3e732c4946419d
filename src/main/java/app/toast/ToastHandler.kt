/*
 * Shows a long toast for a routed path. The content and request are cast to a path event and a nav
 * host source. The text argument is read from the path's URI and decoded, and the toast is shown
 * with the nav host's context.
 */
package app.toast

import android.widget.Toast
import app.router.BannerContent
import app.router.PathEvent
import app.router.ReplaceHandler
import app.router.WaitRequest
import app.router.routeContains
import app.uri.Decoder
import navigation.host.NavHostSource
import uri.ArgumentKey

class ToastHandler(
    private val messageExtractor: Decoder,
) : ReplaceHandler {

    /**
     * Content that is not a PathEvent, or a request that is not a NavHostSource, throws
     * ClassCastException.
     */
    override fun handle(content: BannerContent, request: WaitRequest): Unit =
        invoke(
            pathEvent = content as PathEvent,
            navHostSource = request as NavHostSource,
        )

    fun invoke(pathEvent: PathEvent, navHostSource: NavHostSource) {
        // A URI without this argument throws IllegalArgumentException.
        val message = requireNotNull(pathEvent.uri.arguments[ArgumentKey(TextConstants.getText())]) {
            "${TextConstants.getText()} argument is missing"
        }

        val text = messageExtractor.invoke(message) as String

        Toast.makeText(navHostSource.context, text, Toast.LENGTH_LONG).show()
    }

    companion object {
        fun isToastPath(pathEvent: PathEvent): Boolean = pathEvent.routeContains("/toast")
    }
}
