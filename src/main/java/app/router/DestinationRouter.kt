/*
 * Routes navigation requests to four handlers by type, splitting back navigation into plain and
 * result-carrying cases so that a result reaches its handler together with the destination.
 */
package app.router

import logging.LogLevel
import logging.LogMessage
import logging.LogTags
import logging.log

internal class DestinationRouter(
    private val popHandler: ReplaceHandler,
    private val regularHandler: PushHandler,
    private val resultHandler: ResultPushHandler,
    private val resetHandler: RouteHandler
) : NavigationDispatcher {

    override fun dispatch(request: RequestHolder, context: WaitRequest) {
        log(LogLevel.DEBUG, LogTags.Default) { LogMessage.Text("Handling $request") }
        // The cast throws ClassCastException for any destination that is not a Marker, before any
        // handler runs.
        val destination = request.destination as Marker
        when (request) {
            is BackFrom.Regular -> regularHandler.handle(destination, context)
            is BackFrom.WithResult -> resultHandler.deliver(destination, request.result, context)
            is ActionLogger -> popHandler.handle(destination, context)
            is BannerContentWrapper -> resetHandler.handle(destination, context)
        }
    }

}
