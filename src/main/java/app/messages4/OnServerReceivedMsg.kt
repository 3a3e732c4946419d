/*
 * Replaces the view state's server with the received one, leaving every other field as it was and
 * issuing no commands.
 */
package app.messages4

import app.cache.mapping.MeldaZoViewState
import app.events5.MessageFunction
import app.events5.Msgs
import app.events5.Update
import app.connect3.Server

data class OnServerReceivedMsg(
    private val server: Server
): MessageFunction<MeldaZoViewState> {
    override fun invoke(state: MeldaZoViewState): Update = reduce(state)

    private fun reduce(state: MeldaZoViewState): Update {
        return Msgs.stateOnly(
            state.copy(server = server)
        )
    }
}
