/*
 * Sets isConnected in the server list tab's view state to true only when the new ConnectionState2
 * is Connected, and wraps the copy with Msgs.create.
 */
package app.vpn.messages

import app.connect3.ServerListTabViewState
import app.events5.MessageFunction
import app.events5.Msgs
import app.events5.Update
import app.vpn.connection.ConnectionState2
import app.vpn.connection.ConnectionState2.Connected

internal data class ConnectionStateUpdatedMsg(private val connectionState: ConnectionState2) :
    MessageFunction<ServerListTabViewState> {
    override fun invoke(lastViewState: ServerListTabViewState): Update =
        lastViewState.copy(isConnected = connectionState is Connected)
            .let { Msgs.create(it) }
}
