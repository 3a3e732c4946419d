package app.vpn.connection

import app.callbacks.EventListener2
import app.callbacks.FlowStateSource
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * The engines' own connection state (the child state): the protocol services report to it ([onEvent]) and the VPN
 * control service follows it ([getState]). Off at first.
 */
class EngineConnectionState : EventListener2, FlowStateSource {
    private val current = MutableStateFlow<ConnectionState>(ConnectionState.DisabledState(ConnectionState.DisabledState.DisabledReason.OtherReason))

    override fun onEvent(state: ConnectionState) {
        current.value = state
    }

    override fun getState(): StateFlow<ConnectionState> = current
}
