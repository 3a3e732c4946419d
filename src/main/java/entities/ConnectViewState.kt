package entities

import app.events5.ConsumedEvent
import app.events5.Consumer
import app.model2.ConnectMode
import app.router.RequestHolder
import app.vpn.connection.ConnectionState2

/**
 * What the connect screen shows: the connection's state, the server row, the connect modes with the
 * chosen one, and the navigation the screen still has to make; a mode change while connected waits
 * for the reconnect confirmation.
 */
data class ConnectViewState(
    val connectionState: ConnectionState2 = ConnectionState2.Loading,
    val server: ServerRow = ServerRow(),
    val connectModes: List<ConnectMode> = emptyList(),
    val selectedMode: ConnectMode = ConnectMode.empty,
    val isPremium: Boolean = false,
    val isPromoVisible: Boolean = false,
    val effect: NavigationEffect = NavigationEffect(),
    /** A mode picked while connected, waiting for the reconnect confirmation's answer. */
    val pendingMode: ConnectMode? = null,
    /** The connection is stopped to connect again in the chosen mode. */
    val isReconnecting: Boolean = false,
)

/** The location row: its text, its logo (empty for the bundled one) and whether it can be used. */
data class ServerRow(
    val text: String = "",
    val iconUrl: String = "",
    val isEnabled: Boolean = true,
)

/** A navigation that is made once, whichever collector handles it first. */
class NavigationEffect(private val event: Consumer<RequestHolder> = ConsumedEvent) {
    fun handle(navigate: (RequestHolder) -> Unit) = event.consume(Unit, navigate)

    override fun toString(): String = "NavigationEffect($event)"
}

/** Free users see the ad line under the location row. */
val ConnectViewState.isAdVisible: Boolean
    get() = !isPremium
