/*
 * Routes navigation requests to one of three navigators by request type, running the work in the
 * host's lifecycle scope once the host is started.
 */
package app.events2

import androidx.lifecycle.lifecycleScope
import app.navigation.FallbackNavigator
import app.navigation.PrimaryNavigator
import app.router.ActionLogger
import app.router.BackFrom
import app.router.BannerContentWrapper
import app.router.NavigationDispatcher
import app.router.PushHandler
import app.router.RequestHolder
import app.router.WaitRequest
import logging.logD
import navigation.host.FragmentNavHost

class EventHandler(
    private val primaryHandler: PrimaryNavigator,
    private val sessionHandler: PushHandler,
    private val fallbackHandler: FallbackNavigator,
) :
    NavigationDispatcher {
    /**
     * BackFrom goes to the push handler, ActionLogger to the primary navigator and
     * BannerContentWrapper to the fallback navigator. Each receives the request's destination and
     * this host.
     */
    private suspend fun FragmentNavHost.routeEvent(request: RequestHolder) {
        logD { "Handling $request" }
        val e = request.destination
        when (request) {
            is BackFrom -> sessionHandler.handle(e, this)
            is ActionLogger -> primaryHandler.navigate(e, this)
            is BannerContentWrapper -> fallbackHandler.navigate(e, this)
        }
    }

    fun invoke(request: RequestHolder, host: FragmentNavHost) {
        logD { "Initiate handling of $request" }
        host.lifecycleOwner.lifecycleScope.launchWhenStarted {
            host.routeEvent(request)
        }
    }

    override fun dispatch(
        e: RequestHolder, r: WaitRequest
    ) {
        // The wait request is cast to FragmentNavHost, so any other implementation throws
        // ClassCastException.
        invoke(e, r as FragmentNavHost)
    }
}
