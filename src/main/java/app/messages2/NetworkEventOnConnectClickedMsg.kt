/*
 * Wraps the connectivity state reported on a connect click in a new event from
 * EventFactory.create, stores it in networkEventOnConnectClicked, and returns it with no command.
 */
package app.messages2

import app.events5.EventFactory
import app.events5.MessageFunction
import app.events5.Msgs
import app.events5.Update
import app.state8.MainViewState
import connectivity.ConnectivityState

data class NetworkEventOnConnectClickedMsg(val networkEvent: ConnectivityState) :

    MessageFunction<MainViewState> {

    override fun invoke(viewState: MainViewState): Update {
        val newViewState = viewState.copy(networkEventOnConnectClicked = EventFactory.create(networkEvent))
        return Msgs.create(newViewState)
    }
}
