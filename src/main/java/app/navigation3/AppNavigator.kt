/*
 * Routes navigation requests through one router: replace goes to ShowFragmentAction and push goes
 * to GoBackAction, each acting on a FragmentNavHost.
 */
package app.navigation3

import app.events2.NamedFlowFactory
import app.router.NavigationDispatcher
import app.router.RequestHolder
import app.router.WaitRequest
import navigation.host.FragmentNavHost

object AppNavigator : NavigationDispatcher {
    private val router: NavigationDispatcher = NamedFlowFactory.createSimpleFlow(
        replace = ShowFragmentAction,
        push = GoBackAction,
    )

    fun navigate(request: RequestHolder, host: FragmentNavHost) {
        router.dispatch(request, host)
    }

    override fun dispatch(content: RequestHolder, request: WaitRequest) {
        // Throws ClassCastException when the request is not a FragmentNavHost.
        navigate(content, request as FragmentNavHost)
    }
}
