/*
 * Navigates inside one named nav host. The session's NavigateCmdContext is found at execute time,
 * and on collection the child context for navHostId is looked up and the request runs there.
 */
package app.session4

import app.navigation4.NavigationTarget as NavHostId
import app.navigation4.NavigationDelegate as NavigationCmd
import app.navigation4.NavigationRunner
import app.router.RequestHolder
import app.events5.BindingResult
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

data class NavigateInNavHostCmd(
    val navHostId: NavHostId,
    val direction: RequestHolder,
) : SubscriptionSink<BindingResult> {
    private fun navigateInHost(context: NavigateCmdContext): Flow<Any?> = flow {
        // getOrThrow turns a failed child lookup into an exception for the collector, so no
        // navigation runs.
        val hostContext: NavigationCmd = context.findChild(navHostId).getOrThrow()
        NavigationRunner.navigate(hostContext, direction)
    }

    override fun handle(binding: BindingResult) = execute(binding as SessionState)

    fun execute(session: SessionState): Flow<Any?> {
        // Runs on the first navigation context found among the session items.
        return navigateInHost(session.items.firstOrNull { NavigateCmdContext::class.isInstance(it) } as NavigateCmdContext)
    }
}
