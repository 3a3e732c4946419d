/*
 * Replaces the current server in the server list tab's view state with the given Server, keeps
 * every other field, and wraps the copy with Msgs.create.
 */
package app.vpn.messages

import app.connect3.Server
import app.connect3.ServerListTabViewState
import app.events5.MessageFunction
import app.events5.Msgs
import app.events5.Update

internal data class CurrentServerUpdatedMsg(private val currentServer: Server) :
    MessageFunction<ServerListTabViewState> {
    override fun invoke(lastViewState: ServerListTabViewState): Update =
        lastViewState.copy(currentServer = currentServer)
            .let { Msgs.create(it) }
}
