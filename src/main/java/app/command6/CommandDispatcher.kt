/*
 * Routes each screen command to the handler that builds its flow, and is itself a function from
 * command to flow, so callers can pass it where such a function is expected. Each constructor
 * argument serves one kind of command. dispatch picks the handler with a when over the command,
 * using type checks for some commands and equality for the singleton objects. Whatever flow that
 * handler returns goes back to the caller unchanged.
 */
package app.command6

import kotlinx.coroutines.flow.Flow

class CommandDispatcher(
    private val stateUpdateHandler: StateUpdateCmd.StateUpdateCmdHandler,
    private val serverListHandler: GetServerListCmd.GetServerListCmdHandler,
    private val connectionStateHandler: MonitorConnectionStateCmd.MonitorConnectionStateCmdHandler,
    private val currentServerHandler: MonitorCurrentServerCmd.CurrentServerFactory,
    private val freeServerListHandler: MonitorFreeServerListCmd.FreeServerListFactory,
    private val historyServerListHandler: MonitorHistoryServerListCmd.HistoryServerListFactory,
    private val isUpdatingHandler: MonitorIsUpdatingCmd.UpdatingFactory,
    private val monitorVipServerListHandler: MonitorVipServerListCmd.MonitorVipServerListHandler,
    private val updateHistoryHandler: UpdateHistoryAsPerNewServerListCmd.UpdateHistoryHandler,
    private val subscriptionHelperHandler: SubscriptionHelperCmd.SubscriptionHelperHandler,
    private val screenModelHandler: ScreenModel.ScreenModelFactory,
    private val keyValueHandler: KeyValueCmd.Builder
) : (ScreenCommand) -> Flow<Any?> {

    /**
     * Calling the dispatcher as a function goes straight to dispatch.
     */
    override fun invoke(cmd: ScreenCommand): Flow<Any?> = dispatch(cmd)

    /**
     * The first matching branch wins. A command that matches no branch makes error throw
     * IllegalStateException at call time, before any flow exists.
     */
    fun dispatch(command: ScreenCommand): Flow<Any?> {
        // A new ScreenCommand needs its own branch here.
        return when (command) {
            is StateUpdateCmd,
            -> stateUpdateHandler.createState(command)
            is GetServerListCmd,
            -> serverListHandler.createState(command)
            // A bare name compares the command with that single object by equality, while the is
            // branches match any instance of the type.
            MonitorConnectionStateCmd,
            -> connectionStateHandler.createState(command)
            MonitorCurrentServerCmd,
            -> currentServerHandler.createState(command)
            MonitorFreeServerListCmd,
            -> freeServerListHandler.createState(command)
            MonitorHistoryServerListCmd,
            -> historyServerListHandler.createState(command)
            MonitorIsUpdatingCmd,
            -> isUpdatingHandler.createState(command)
            MonitorVipServerListCmd,
            -> monitorVipServerListHandler.createState(command)
            UpdateHistoryAsPerNewServerListCmd,
            -> updateHistoryHandler.createState(command)
            SubscriptionHelperCmd,
            -> subscriptionHelperHandler.createState(command)
            is ScreenModel,
            -> screenModelHandler.createState(command)
            is KeyValueCmd,
            -> keyValueHandler.createState(command)
            else -> error("no handler for $command")
        }
    }
}
