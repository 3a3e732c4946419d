/*
 * Immutable program snapshot whose defaults are not started, a disabled connection and a
 * V2rayConfig built from empty strings and zero.
 */
package app.state7

import app.vpn.connection.ConnectionState2
import app.vpn.connection.ServerConfig
import app.vpn.connection.V2rayConfig

data class ProgramState(
    val isStarted: Boolean = false,
    val connectionState: ConnectionState2 = ConnectionState2.Disabled(),
    val vpnParams: V2rayConfig = V2rayConfig(ServerConfig("", ""), "", 0, "", "")
) {
    override fun toString(): String {
        // The text says SuperProtoProgramState, not the class name.
        return "SuperProtoProgramState(isStarted=$isStarted, connectionState=$connectionState, vpnParams=$vpnParams)"
    }
}
