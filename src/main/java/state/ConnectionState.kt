package state

import app.vpn.connection.V2rayConfig

/** The Super protocol service's state: the server it connects or is connected to, none while off. */
data class ConnectionState(val params: V2rayConfig? = null)
