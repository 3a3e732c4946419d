package status

import app.vpn.connection.ConnectionState2

/** What the VPN control service's notification shows: the connection's state. */
data class VpnStatus(val connectionState: ConnectionState2)
