package app.ccpa

import kotlinx.coroutines.flow.Flow

class ResetCcpaInvoker(
    private val handler: ResetCCPAFlowCmd.ResetCcpaHandler,
) : (ItemHandler) -> Flow<Event4> {

    /**
     * Matches the singleton command by equality and passes it to the handler.
     */
    override fun invoke(cmd: ItemHandler): Flow<Event4> = when (cmd) {
        is ResetCCPAFlowCmd -> handler.createState(cmd)
        // ItemHandler is a Java interface, not sealed: the compiler needs this branch (fixed).
        else -> throw NoWhenBranchMatchedException(cmd.toString())
    }
}
