/*
 * Swaps the server list in the tab's view state for the received list, copies every other field,
 * and returns the copy through Msgs.create.
 */
package app.vpn.messages

import app.connect3.Server
import app.connect3.ServerListTabViewState
import app.events5.MessageFunction
import app.events5.Msgs
import app.events5.Update

internal data class ServerListReceivedMsg(private val serverList: List<Server>) :
    MessageFunction<ServerListTabViewState> {
    override fun invoke(lastViewState: ServerListTabViewState): Update =
        lastViewState.copy(serverList = serverList)
            .let { Msgs.create(it) }
}
