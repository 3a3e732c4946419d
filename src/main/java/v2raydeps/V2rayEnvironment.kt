/*
 * Maps each command the V2Ray program emits to its handler, whose createState gives the flow of
 * messages sent back. The when checks the types in order, so a command matching several types goes
 * to the first. Any other command yields an empty flow and sends no message.
 */
package v2raydeps

import app.events5.Action2
import app.events5.Msg
import flow.Enabled
import flow.StartV2rayCmd
import flow.StateHolder
import flow.StopV2rayCmd
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emptyFlow

/** Runs the V2Ray service's commands through their handlers. */
class V2rayEnvironment(
    private val start: StartV2rayCmd.StartV2rayHandler,
    private val stop: StopV2rayCmd.StopV2rayHandler,
    private val enabled: Enabled.Factory,
    private val states: StateHolder.Factory,
) : (Action2) -> Flow<Msg> {
    /**
     * The Enabled and StateHolder flows are cast without a runtime check of their element type.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(command: Action2): Flow<Msg> = when (command) {
        is StartV2rayCmd -> start.createState(command)
        is StopV2rayCmd -> stop.createState(command)
        is Enabled -> enabled.createState(command) as Flow<Msg>
        is StateHolder -> states.createState(command) as Flow<Msg>
        else -> emptyFlow()
    }
}
