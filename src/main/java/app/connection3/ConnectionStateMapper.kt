/*
 * Turns a ConnectionState2 into the matching VpnConnectionStatus.
 */
package app.connection3

import app.vpn.connection.ConnectionState2
import app.vpnconnection.VpnConnectionStatus

fun toConnectionState(state: ConnectionState2): VpnConnectionStatus {
    return when (state) {
        is ConnectionState2.Connected -> VpnConnectionStatus.Connected
        ConnectionState2.Connecting -> VpnConnectionStatus.Connecting
        is ConnectionState2.Disabled, ConnectionState2.Blocked -> VpnConnectionStatus.Disconnected
        ConnectionState2.Disconnecting -> VpnConnectionStatus.Disconnecting
        ConnectionState2.Loading -> VpnConnectionStatus.Loading
    }
}
