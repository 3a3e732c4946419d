/*
 * A command that sends a fixed list of navigation requests to a NavigationDelegate. handle casts
 * the binding and returns a cold flow, so sendCommands runs only when that flow is collected, and
 * again on each collection.
 */
package navigation

import app.events5.BindingResult
import app.events5.MessageHandler
import app.navigation4.NavigationDelegate
import app.router.RequestHolder
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

data class NavigateCmd(
    val directions: List<RequestHolder>,
) : MessageHandler<BindingResult, Any> {

    /**
     * The vararg form lets requests be listed inline.
     */
    constructor (
        vararg requestHolders: RequestHolder,
    ) : this (
        requestHolders.toList()
    )

    /**
     * Any binding other than a NavigationDelegate makes this cast throw ClassCastException.
     */
    override fun handle(b: BindingResult): Any {
        return toFlow(
            (b as NavigationDelegate)
        )
    }

    fun toFlow(
        startup: NavigationDelegate,
    ): Flow<Unit> = flow {
        startup.sendCommands(directions)
    }
}
