package navigation

import app.events5.BindingResult
import app.events5.MessageHandler
import app.navigation4.StartupFlow
import app.router.RequestHolder
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

data class NavigateCmd(
    val directions: List<RequestHolder>,
) : MessageHandler {

    constructor (
        vararg requestHolders: RequestHolder,
    ) : this (
        requestHolders.toList()
    )

    /**
     * Any binding other than a StartupFlow makes this cast throw ClassCastException.
     */
    override fun handle(b: BindingResult): Any {
        return toFlow(
            (b as StartupFlow)
        )
    }

    fun toFlow(
        startup: StartupFlow,
    ): Flow<Unit> = flow {
        startup.start(directions)
    }
}
