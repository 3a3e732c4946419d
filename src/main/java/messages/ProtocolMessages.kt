package messages

import app.events5.MessageFunction
import app.events5.Update
import app.events5.create
import app.vpn.connection.ConnectionState.DisabledState.DisabledReason
import protocol.StopProtocolCmd
import state.ConnectionState

/** The Super protocol's engines failed ([code]: START_PROTOCOL, SERVER_UNAVAILABLE): a connection in progress or up stops as unreachable. */
data class StatusMsg(val code: String) : MessageFunction<ConnectionState> {
    override fun invoke(state: ConnectionState): Update =
        if (state.params == null) create(state)
        else create(ConnectionState(), listOf(StopProtocolCmd(DisabledReason.UnreachableReason(code))))
}

/** A connection state the engines reported ([protocol.StateCmd]); the service's state follows its own commands, so it stays. */
data class StateFlowMsg(val state: Any?) : MessageFunction<ConnectionState> {
    override fun invoke(current: ConnectionState): Update = create(current)
}
