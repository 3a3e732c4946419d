/*
 * Reducer that records in ServersState.connectedServer which server the app connected to. When the
 * host matches the selected regular or VIP server, that stored entry is kept and only its port,
 * protocol and connection time come from the connected server. Any other host is stored as given.
 */
package app.connection

import app.connect3.Server
import app.connect3.ServersState

internal data class OnConnectedToServer(
    private val server: Server,
) : Query {
    override fun invoke(p1: Any?): Any? = reduce(p1 as ServersState)

    fun reduce(state: ServersState): ServersState = with(state) {
        // The regular host is checked first, so a host equal to both selected servers picks
        // currentServer.
        when (server.host) {
            currentServer.host ->
                copy(
                    connectedServer =
                        currentServer.copy(
                            port = server.port,
                            connectProtocol = server.connectProtocol,
                            connectedAtMillis = server.connectedAtMillis
                        )
                )
            currentVipServer.host ->
                copy(
                    connectedServer =
                        currentVipServer.copy(
                            port = server.port,
                            connectProtocol = server.connectProtocol,
                            connectedAtMillis = server.connectedAtMillis,
                        )
                )
            else ->
                copy(connectedServer = server)
        }
    }
}
