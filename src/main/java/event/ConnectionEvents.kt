package event

import app.events5.MessageFunction
import app.events5.Update
import app.events5.create
import app.vpn.connection.ConnectionState.DisabledState.DisabledReason
import app.vpn.connection.V2rayConfig
import protocol.StartProtocolCmd
import protocol.StopProtocolCmd
import state.ConnectionState

/** Connect to [params]' server; a connection in progress or up is kept. */
data class Connect(val params: V2rayConfig) : MessageFunction<ConnectionState> {
    override fun invoke(state: ConnectionState): Update =
        if (state.params != null) create(state) else create(ConnectionState(params), listOf(StartProtocolCmd(params)))
}

/** Disconnect; [raiseError]: the VPN was taken away (revoked) rather than stopped on request. Off stays off. */
data class Disconnect(val raiseError: Boolean = false) : MessageFunction<ConnectionState> {
    override fun invoke(state: ConnectionState): Update =
        if (state.params == null) create(state)
        else create(
            ConnectionState(),
            listOf(StopProtocolCmd(if (raiseError) DisabledReason.VpnRevokedReason else DisabledReason.OtherReason))
        )
}
