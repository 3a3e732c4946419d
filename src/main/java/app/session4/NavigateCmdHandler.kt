/*
 * Runs a navigation request against the session's NavigateCmdContext, which is picked when execute
 * is called, while the navigation itself runs only once the flow is collected.
 */
package app.session4

import app.navigation4.NavigationRunner
import app.router.RequestHolder
import app.events5.BindingResult
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

data class NavigateCmdHandler(
    val direction: RequestHolder,
) : SubscriptionSink<BindingResult> {

    private fun navigate(context: NavigateCmdContext): Flow<Any?> = flow {
        NavigationRunner.navigate(context = context, direction)
    }

    override fun handle(binding: BindingResult) = execute(binding as SessionState)

    /**
     * The session must hold a NavigateCmdContext, or the cast throws here, before any flow exists.
     */
    fun execute(session: SessionState): Flow<Any?> {
        // Runs on the first navigation context found among the session items.
        return navigate(session.items.firstOrNull { NavigateCmdContext::class.isInstance(it) } as NavigateCmdContext)
    }

    override fun toString(): String = "NavigateCmd(direction=$direction)"
}
