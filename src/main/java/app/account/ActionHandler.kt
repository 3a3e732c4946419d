package app.account

import app.vpn4.RequestExecutor
import help.entities.UserInputItem

fun interface ActionHandler {
    /**
     * The user input is handed to the implementation.
     */
    suspend fun handle(userInteraction: UserInputItem)

    companion object {
        /**
         * Each call wraps the given executor in a new ActionHandlerImpl, with no sharing.
         */
        fun create(diagnosticDataSource: RequestExecutor): ActionHandler = ActionHandlerImpl(diagnosticDataSource)
    }
}
