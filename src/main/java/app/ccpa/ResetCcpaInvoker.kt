package app.ccpa

import velvevio.Flow3

class ResetCcpaInvoker(
    private val handler: ResetCCPAFlowCmd.ResetCcpaHandler,
) : (ItemHandler) -> Flow3<Event4> {

    /**
     * Matches the singleton command by equality and passes it to the handler.
     */
    override fun invoke(cmd: ItemHandler): Flow3<Event4> = when (cmd) {
        is ResetCCPAFlowCmd -> handler.createState(cmd)
        // ItemHandler is a Java interface, not sealed: the compiler needs this branch (fixed).
        else -> throw NoWhenBranchMatchedException(cmd.toString())
    }
}
