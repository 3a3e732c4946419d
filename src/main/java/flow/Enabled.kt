package flow

import app.events5.AllValues
import app.events5.Msgs
import app.events5.StateFactory
import app.vpn.connection.ConnectionState
import velvevio.Flow
import kotlinx.coroutines.flow.flow

class Enabled(private val enabled: Boolean = true) : V2rayCmd() {

    class Factory : StateFactory<Enabled, AllValues> {
        override fun createState(action: Enabled): Flow<AllValues> = flow {
            // Only a disabled action emits. When enabled, the flow completes without values.
            if (!action.enabled) {
                val q = Msgs.fromMsg(StopV2rayCmd(ConnectionState.DisabledState.DisabledReason.UnreachableReason("SERVER_UNAVAILABLE")))
                emit(q)
            }
        }
    }
}
