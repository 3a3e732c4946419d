/*
 * Replaces the current server in the view state with the one carried by the message and sends no
 * commands. The other fields, including operation, stay as they were.
 */
package app.messages

import app.connect3.Server
import app.events5.MessageFunction
import app.events5.Msgs
import app.events5.Update
import app.state8.ConnectViewState

data class OnCurrentServerUpdatedMsg(
    val server: Server,
) : MessageFunction<ConnectViewState> {

    override fun invoke(state: ConnectViewState): Update = state.update()

    fun ConnectViewState.update(): Update =
        Msgs.create(
            state = copy(currentServer = server)
        )
}
