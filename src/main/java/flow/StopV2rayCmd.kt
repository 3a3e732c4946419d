/*
 * Stops v2ray inside one suspend block. The handler casts the action to this command, tells the
 * listener it is disconnecting, and stops the v2ray service. It then reports a disabled state
 * carrying the command's reason.
 */
package flow

import app.callbacks.EventListener2
import app.events5.Action2
import app.events5.Msg
import app.events5.StateFactory
import app.events5.StopMarker as StopAction
import app.velvevio.fromSuspendBlock
import app.v2ray.V2RayManager
import app.vpn.connection.ConnectionState
import kotlinx.coroutines.flow.Flow

data class StopV2rayCmd(val reason: ConnectionState.DisabledState.DisabledReason) : V2rayCmd(), StopAction {

    class StopV2rayHandler(private val store: EventListener2) : StateFactory<Action2> {

        override fun createState(action: Action2): Flow<Msg> {
            // The cast is unchecked, so a non-stop action throws here.
            return stopFlow(action as StopV2rayCmd)
        }

        fun stopFlow(cmd: StopV2rayCmd): Flow<Msg> = fromSuspendBlock<Msg> {
            store.onEvent(ConnectionState.DisconnectingState)
            V2RayManager.stopV2rayService()
            // Sent only after stopV2rayService returns; if that call throws, this state is never
            // sent.
            store.onEvent(ConnectionState.DisabledState(cmd.reason))
        }
    }
}
