/*
 * Snapshot of the V2ray program; defaults mean not started, disabled, with an empty server config
 * and zero port field.
 */
package app.v2ray2

import app.vpn.connection.ConnectionState2
import app.vpn.connection.ServerConfig
import app.vpn.connection.V2rayConfig

data class V2rayProgramState(
    val isStarted: Boolean = false,
    val connectionState: ConnectionState2 = ConnectionState2.Disabled(),
    val vpnParams: V2rayConfig = V2rayConfig(ServerConfig("", ""), "", 0, "", "")
)
