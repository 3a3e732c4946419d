/*
 * Immutable ConnectState value pairing a server config with the protocol used to reach it.
 */
package app.vpn.connection

import app.connect3.ConnectProtocol

data class ConnectedToServer(
    val vpnServer: ServerConfig,
    val connectProtocol: ConnectProtocol,
) : ConnectState {
    override fun toString(): String = "Connected(vpnServer=$vpnServer, connectProtocol=$connectProtocol)"
}
