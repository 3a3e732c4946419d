/*
 * Maps an Enabled command to messages through its factory, emitting a stop command only when the
 * command is disabled.
 */
package flow

import app.events5.Msgs
import app.events5.StateFactory
import app.vpn.connection.ConnectionState
import kotlinx.coroutines.flow.Flow
import app.events5.Msg
import kotlinx.coroutines.flow.flow

class Enabled(private val enabled: Boolean = true) : V2rayCmd() {

    class Factory : StateFactory<Enabled> {
        override fun createState(action: Enabled): Flow<Msg> = flow {
            // When enabled is true the flow completes without emitting anything.
            if (!action.enabled) {
                val q = Msgs.fromMsg(StopV2rayCmd(ConnectionState.DisabledState.DisabledReason.UnreachableReason("SERVER_UNAVAILABLE")))
                emit(q)
            }
        }
    }
}
