/*
 * Routes each navigation request to one of three injected handlers by the request's type, passing
 * its destination and the shared wait context unchanged.
 */
package app.router

import logging.LogLevel
import logging.LogMessage
import logging.LogTags
import logging.log

internal class ActionRouter(
    private val popHandler: ReplaceHandler,
    private val regularHandler: PushHandler,
    private val resetHandler: RouteHandler
) : NavigationDispatcher {

    override fun dispatch(request: RequestHolder, context: WaitRequest) {
        log(LogLevel.DEBUG, LogTags.Default) { LogMessage.Text("Handling $request") }
        val destination = request.destination
        // A request that matches no branch is logged but otherwise ignored.
        when (request) {
            is BackFrom -> regularHandler.handle(destination, context)
            is ActionLogger -> popHandler.handle(destination, context)
            is BannerContentWrapper -> resetHandler.handle(destination, context)
        }
    }

}
