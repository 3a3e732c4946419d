package state

import app.vpn.connection.ConnectState

/** The VPN control service's state before any connection was asked for. */
data object InitialState : ConnectState {
    override fun toString(): String = "Initial"
}
