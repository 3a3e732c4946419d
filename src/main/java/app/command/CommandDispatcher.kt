/*
 * Routes each Command to the handler for its type and returns that handler's Flow; invoke forwards
 * to dispatch, so the dispatcher can be passed around as a plain function.
 */
package app.command

import kotlinx.coroutines.flow.Flow
import kotlin.NoWhenBranchMatchedException

class CommandDispatcher(
    private val resetHandler: ResetCmd.ResetHandler,
    private val loadAdUnitIdsHandler: LoadAdUnitIdsCmd.LoadAdUnitIdsHandler,
    private val adUnitCmdHandler: BrowserLogCmd.BrowserLogHandler,
    private val logWaitingHandler: LogWaitingCmd.LogWaitingHandler,
) : (Command) -> Flow<Any> {

    fun dispatch(command: Command): Flow<Any> {
        return when (command) {
            // Singleton commands match by equality and data-class commands match by type; any
            // other Command falls through and throws.
            ResetCmd -> resetHandler.createState(command)
            is LoadAdUnitIdsCmd -> loadAdUnitIdsHandler.createState(command)
            is BrowserLogCmd -> adUnitCmdHandler.createState(command)
            LogWaitingCmd -> logWaitingHandler.createState(command)
            else -> throw NoWhenBranchMatchedException()
        }
    }

    override fun invoke(command: Command): Flow<Any> {
        return dispatch(command)
    }
}
