/*
 * Flattens each ConnectionState2 variant into the ConnectionState enum; the when has no else
 * branch, so a new variant must be mapped here before this compiles.
 */
@file:JvmName("ConnectionStateMapper")

package app.connection5

import app.connection7.ConnectionState
import app.vpn.connection.ConnectionState2

fun toConnectionStatus(state: ConnectionState2): ConnectionState {
    return when (state) {
        is ConnectionState2.Connected -> ConnectionState.CONNECTED
        ConnectionState2.Connecting -> ConnectionState.CONNECTING
        is ConnectionState2.Disabled -> {
            when (state.reason) {
                is ConnectionState2.Disabled.DisabledReason.Auth -> ConnectionState.AUTH_ERROR
                else -> ConnectionState.DISABLED
            }
        }
        ConnectionState2.Disconnecting -> ConnectionState.DISCONNECTING
        ConnectionState2.Loading -> ConnectionState.LOADING
        // Blocked gets no value of its own and reads the same as a Disabled state whose reason is
        // not Auth.
        ConnectionState2.Blocked -> ConnectionState.DISABLED
    }
}
