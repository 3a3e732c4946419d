/*
 * Routes each protocol command to its matching handler and returns that handler's message flow.
 * The cast to ProtocolCmd throws for any other Action2. Because the when is exhaustive over a
 * sealed class, a new subclass will not compile until it is mapped here.
 */
package protocol

import events.FlowHandler2
import events.Msg
import kotlinx.coroutines.flow.Flow

class ProtocolCmdDispatcher(
    private val idleHandler: IdleCmd.ServerUnavailableHandler,
    private val stateHandler: StateCmd.StateCmdHandler,
    private val startHandler: StartProtocolCmd.StartProtocolHandler,
    private val stopHandler: StopProtocolCmd.StopProtocolHandler,
) : (app.events5.Action2) -> Flow<Msg> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(command: app.events5.Action2): Flow<Msg> {
        val cmd = command as ProtocolCmd
        val handler: FlowHandler2<*> = when (cmd) {
            IdleCmd -> idleHandler
            StateCmd -> stateHandler
            is StartProtocolCmd -> startHandler
            is StopProtocolCmd -> stopHandler
        }
        return (handler as FlowHandler2<ProtocolCmd>).create(cmd)
    }

}
