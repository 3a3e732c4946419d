package app.vpn

import app.state5.ConnectionState
import app.vpn.source.ActionSource

/**
 * A VPN action asked for from outside the app's screens (the widget, the connection notification):
 * connect or disconnect, and where it came from.
 */
data class VpnAction(val connectionState: ConnectionState, val actionSource: ActionSource) {

    /** Whether the action changes anything: connect while not connected, disconnect while connected. */
    fun isAllowed(isConnected: Boolean): Boolean = when (connectionState) {
        ConnectionState.CONNECT -> !isConnected
        ConnectionState.DISCONNECT -> isConnected
        ConnectionState.NONE -> false
    }

    companion object {
        /** No action asked for. */
        @JvmStatic
        fun empty(): VpnAction = VpnAction(ConnectionState.NONE, ActionSource.NONE)
    }
}
