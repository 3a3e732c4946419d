/*
 * Like a plain navigate command, but the requests go to a child nav host looked up by id through
 * the binding. handle casts the binding to the factory type and returns a cold flow that does the
 * lookup and sending only when collected.
 */
package navigation

import app.events5.BindingResult
import app.events5.MessageHandler
import app.navigation4.NavigationBinder as NavHostFlowFactory
import app.navigation4.NavigationTarget as NavHostId
import app.router.RequestHolder
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

data class NavigateInNavHostCmd(
    val navHostId: NavHostId,
    val directions: List<RequestHolder>,
) : MessageHandler<BindingResult, Any> {
    constructor(
        navHostId: NavHostId,
        vararg requestHolders: RequestHolder,
    ) : this(
        navHostId,
        requestHolders.toList(),
    )

    /**
     * Any other binding type throws ClassCastException here.
     */
    override fun handle(b: BindingResult): Any {
        return toFlow(b as NavHostFlowFactory)
    }

    fun toFlow(
        factory: NavHostFlowFactory,
    ): Flow<Unit> = flow {
        // If the lookup fails, getOrThrow rethrows that failure inside the flow, so the collector
        // sees the exception and no commands are sent.
        val startupFlow = factory.findChild(navHostId).getOrThrow()
        startupFlow.sendCommands(directions)
    }
}
