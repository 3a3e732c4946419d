package messages

import app.events5.Action2
import app.events5.MessageFunction
import app.events5.OneTimeEvent
import app.events5.Update
import app.events5.create
import app.events5.createWith
import app.connection.command.IncrementPermissionSessionCountCmd
import app.model2.ConnectMode
import app.router.ActionLogger
import app.router.BannerContent
import app.service.command.PrepareVpnState
import app.vpn.connection.ConnectionState2
import entities.ConnectViewState
import entities.NavigationEffect

/** Messages of the connect screen; each reduces its [ConnectViewState]. */
sealed interface ConnectMsg : MessageFunction<ConnectViewState>

private fun ConnectViewState.navigateTo(destination: BannerContent): Update =
    create(copy(effect = NavigationEffect(OneTimeEvent(ActionLogger(destination)))))

/**
 * The connect button: from a stopped state it asks for the VPN permission first (the answer comes
 * back as [ConnectResultReceived]); while connecting or connected it stops the connection.
 */
data object ConnectClicked : ConnectMsg {
    override fun invoke(state: ConnectViewState): Update = when (state.connectionState) {
        is ConnectionState2.Connected, ConnectionState2.Connecting ->
            create(state.copy(connectionState = ConnectionState2.Disconnecting), listOf(ConnectionCmd.Stop))
        ConnectionState2.Disconnecting -> create(state)
        else -> state.navigateTo(PrepareVpnState.INSTANCE)
    }
}

/** A long press changes nothing here: the button's tap is the one that connects. */
data object ConnectLongClicked : ConnectMsg {
    override fun invoke(state: ConnectViewState): Update = create(state)
}

/** The server list (ChooseLocation) that this row opens has no route in the build yet. */
data object FastestLocationClicked : ConnectMsg {
    override fun invoke(state: ConnectViewState): Update = create(state)
}

/** Choosing a mode in the list makes it the one the next connection uses. */
data class ConnectModeSelected(val mode: ConnectMode) : ConnectMsg {
    override fun invoke(state: ConnectViewState): Update = create(state.copy(selectedMode = mode))
}

/** A mode was chosen on the modes screen: nothing changes here until the list is read again. */
data object ModeChosen : ConnectMsg {
    override fun invoke(state: ConnectViewState): Update = create(state)
}

data class SettingsResultReceived(val result: Any?) : ConnectMsg {
    override fun invoke(state: ConnectViewState): Update = create(state)
}

/** The VPN permission's answer: granted starts the connection, anything else leaves it off. */
data class ConnectResultReceived(val result: Any?) : ConnectMsg {
    override fun invoke(state: ConnectViewState): Update =
        if (result == PrepareVpnState.PrepareResult.PREPARED) {
            create(state.copy(connectionState = ConnectionState2.Connecting), listOf(ConnectionCmd.Start(state.selectedMode)))
        } else {
            create(state)
        }
}

/**
 * The engine's state reached the screen. A connection that reaches Connected from Connecting counts
 * a session for the notification permission prompt, as the program's OnConnectionStateUpdatedMsg
 * does when Connected ends a connect operation.
 */
data class ConnectionStateChanged(val connectionState: ConnectionState2) : ConnectMsg {
    override fun invoke(state: ConnectViewState): Update =
        if (connectionState is ConnectionState2.Connected && state.connectionState == ConnectionState2.Connecting) {
            createWith(state.copy(connectionState = connectionState), IncrementPermissionSessionCountCmd)
        } else {
            create(state.copy(connectionState = connectionState))
        }
}

/** The modes the program offers arrived; the first one stays chosen until the user picks another. */
data class ConnectModesReceived(val modes: List<ConnectMode>) : ConnectMsg {
    override fun invoke(state: ConnectViewState): Update = create(
        state.copy(
            connectModes = modes,
            selectedMode = state.selectedMode.takeIf { it in modes } ?: modes.firstOrNull() ?: ConnectMode.empty,
        )
    )
}

private data object ViewCreated : ConnectMsg {
    override fun invoke(state: ConnectViewState): Update = create(state, listOf(ConnectionCmd.Observe))
}

/** Sent once the screen's view and its collectors are up: the screen starts following the connection. */
fun viewCreatedMsg(): MessageFunction<ConnectViewState> = ViewCreated

/** Commands of the connect screen, run by its view model against the VPN control service. */
sealed interface ConnectionCmd : Action2 {
    /** Follow the connection's state. */
    data object Observe : ConnectionCmd

    /** Start a connection in the chosen mode. */
    data class Start(val mode: ConnectMode) : ConnectionCmd

    data object Stop : ConnectionCmd
}
