/*
 * Runs ConsentStateCmdHandler with a state provider that emits the given state, followed by
 * Disconnecting. It applies the single resulting message to a fresh MainViewState and reads the
 * request out of the new state's navigate field. Connected must lead to DefaultObserver.INSTANCE,
 * while Connecting and Disabled lead to BelnoViaScreen.
 */
package mainscreen

import app.callbacks.StateProvider
import app.commands2.ConsentStateCmd
import app.commands2.ConsentStateCmdHandler
import app.connect3.ConnectProtocol
import app.navigation2.BelnoViaScreen
import app.observers.DefaultObserver
import app.router.ActionLogger
import app.router.RequestHolder
import app.state8.MainViewState
import app.vpn.connection.ConnectionState2
import app.vpn.connection.ServerConfig
import app.events5.MessageFunction
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test

/**
 * The home screen's browser icon: the connection's current state decides between the browser itself
 * (connected) and the offer to connect first (any other state).
 */
class BrowserIconRulesTest {

    private fun destinationFor(state: ConnectionState2): Any? {
        // The trailing Disconnecting is a second emission: a handler that read past the first
        // state would yield two messages and fail the size check.
        val handler = ConsentStateCmdHandler(StateProvider { flowOf(state, ConnectionState2.Disconnecting) })
        val messages = runBlocking { handler.createState(ConsentStateCmd).toList() }
        // Only the state at the tap counts: one message.
        assertEquals(1, messages.size)
        @Suppress("UNCHECKED_CAST")
        val next = (messages.single() as MessageFunction<MainViewState>)(MainViewState()).state as MainViewState
        var destination: Any? = null
        // The cast fails if the request is not an ActionLogger; if there is nothing to consume,
        // destination stays null.
        next.navigate.consume { request: RequestHolder -> destination = (request as ActionLogger).destination }
        return destination
    }

    @Test
    fun connectedOpensTheBrowserOtherwiseTheOfferToConnect() {
        val connected = ConnectionState2.Connected(ServerConfig("de", "Germany"), ConnectProtocol.SUPER)
        assertEquals(DefaultObserver.INSTANCE, destinationFor(connected))
        assertEquals(BelnoViaScreen, destinationFor(ConnectionState2.Connecting))
        assertEquals(BelnoViaScreen, destinationFor(ConnectionState2.Disabled()))
    }
}
