package entities

import app.events5.ConsumedEvent
import app.events5.Consumer
import app.model2.ConnectMode
import app.router.RequestHolder
import app.state8.toConnectionState
import app.vpn.connection.ConnectionState2

/**
 * What the connect screen shows. The connection's machinery is the program's own state ([program], app.state8, which
 * the program's messages of app.messages reduce): the connection's state as its running operation shows it, the
 * connect modes with the chosen one, the navigation still to make and the change-location tooltip. Beside it the
 * screen keeps its location row and whether the user is a VIP.
 */
data class ConnectViewState(
    val program: app.state8.ConnectViewState = app.state8.ConnectViewState(),
    val server: ServerRow = ServerRow(),
    val isPremium: Boolean = false,
) {
    val connectionState: ConnectionState2 get() = program.toConnectionState()
    val connectModes: List<ConnectMode> get() = program.connectModeState.availableModes
    val selectedMode: ConnectMode get() = program.connectModeState.currentMode
    val effect: NavigationEffect get() = NavigationEffect(program.navigate)

    /** The change-location tooltip (the popup under the location row). */
    val isPromoVisible: Boolean get() = program.showChangeLocationTooltip
}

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
