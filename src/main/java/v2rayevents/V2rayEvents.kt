package v2rayevents

import app.events5.MessageFunction
import app.events5.Update
import app.events5.create
import app.v2ray2.V2rayProgramState
import app.vpn.connection.ConnectionState.DisabledState.DisabledReason
import app.vpn.connection.ConnectionState2
import app.vpn.connection.V2rayConfig
import flow.StartV2rayCmd
import flow.StopV2rayCmd

/** Start V2Ray with [config]; a start already made is kept. */
data class V2rayStartEvent(val config: V2rayConfig) : MessageFunction<V2rayProgramState> {
    override fun invoke(state: V2rayProgramState): Update =
        if (state.isStarted) create(state)
        else create(state.copy(isStarted = true, vpnParams = config), listOf(StartV2rayCmd(config)))
}

/** Stop V2Ray; [isRevoked]: the VPN was taken away. Stopped stays stopped. */
data class V2rayStopEvent(val isRevoked: Boolean = false) : MessageFunction<V2rayProgramState> {
    override fun invoke(state: V2rayProgramState): Update =
        if (!state.isStarted) create(state)
        else create(
            state.copy(isStarted = false),
            listOf(StopV2rayCmd(if (isRevoked) DisabledReason.VpnRevokedReason else DisabledReason.OtherReason)),
        )
}

/** V2Ray could not start or its server is not reached ([code]): a started connection stops as unreachable. */
data class V2rayStateEvent(val code: String) : MessageFunction<V2rayProgramState> {
    override fun invoke(state: V2rayProgramState): Update =
        if (!state.isStarted) create(state)
        else create(state.copy(isStarted = false), listOf(StopV2rayCmd(DisabledReason.UnreachableReason(code))))
}

/** The connection's state as the program shows it. */
data class StateChange(val connectionState: ConnectionState2) : MessageFunction<V2rayProgramState> {
    override fun invoke(state: V2rayProgramState): Update = create(state.copy(connectionState = connectionState))
}
