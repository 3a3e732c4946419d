package messages

import app.connection.command.IncrementChangeLocationTooltipShowCountCmd
import app.events5.Action2
import app.events5.MessageFunction
import app.events5.Update
import app.events5.appendOne
import app.events5.create
import app.messages.MessageReducers
import app.messages.OnConnectButtonClickedMsg
import app.messages.OnConnectionStateUpdatedMsg
import app.messages.OnCurrentConnectModeUpdateRequestedMsg
import app.messages.OnNeedToShowChangeLocationTooltipMsg
import app.messages.OnReconnectConfirmationResultMsg
import app.messages.OnVpnPrepareResultMsg
import app.messages.OnVpnStateCheckedMsg
import app.model2.ConnectMode
import app.navigation2.ConfirmationType
import app.service.command.PrepareVpnState
import app.ui.serverlist.ServerListScreen
import app.vpn.connection.ConnectionState2
import app.vpn.connection.ServerConfig
import entities.ConnectViewState

/** Messages of the connect screen; each reduces its [ConnectViewState]. */
sealed interface ConnectMsg : MessageFunction<ConnectViewState>

/** Runs one of the program's connect messages (app.messages) on the program's part of the screen's state. */
private fun ConnectViewState.run(msg: MessageFunction<app.state8.ConnectViewState>): Update {
    val update = msg(program)
    return Update(copy(program = update.state as app.state8.ConnectViewState), update.commands)
}

/**
 * A message of the program's connect state machine (one that a command of app.connection.command sent back): it
 * reduces the program's part of the state. A tooltip that the check shows counts as shown once more.
 */
data class ProgramMsg(val msg: MessageFunction<app.state8.ConnectViewState>) : ConnectMsg {
    override fun invoke(state: ConnectViewState): Update {
        val update = state.run(msg)
        val shown = msg is OnNeedToShowChangeLocationTooltipMsg && (update.state as ConnectViewState).isPromoVisible
        return if (shown) update.appendOne(IncrementChangeLocationTooltipShowCountCmd) else update
    }
}

/** The connect button: the program's OnConnectButtonClickedMsg (connect, stop connecting, or disconnect). */
data object ConnectClicked : ConnectMsg {
    override fun invoke(state: ConnectViewState): Update = state.run(OnConnectButtonClickedMsg)
}

/** A long press changes nothing here: the button's tap is the one that connects. */
data object ConnectLongClicked : ConnectMsg {
    override fun invoke(state: ConnectViewState): Update = create(state)
}

/** The location row opens the server list, or shows a toast while connecting (OnVpnStateCheckedMsg). */
data object FastestLocationClicked : ConnectMsg {
    override fun invoke(state: ConnectViewState): Update = state.run(OnVpnStateCheckedMsg)
}

/** The server list's answer: a pick is read from the list's history of picks, the newest first. */
data class ServerListResultReceived(val result: Any?) : ConnectMsg {
    override fun invoke(state: ConnectViewState): Update =
        if (result == ServerListScreen.ServerPickState.SERVER_PICKED) create(state, listOf(ConnectionCmd.ReadPickedServer))
        else create(state)
}

/**
 * A location was picked on the server list: the location row shows it. The pick's store made it the connection's
 * location, and the program connects to it (or reconnects) whichever screen opened the list (VpnStateCmd's
 * OnNewServerPickedMsg), so the answer starts nothing more.
 */
data class ServerPicked(val server: ServerConfig) : ConnectMsg {
    override fun invoke(state: ConnectViewState): Update = create(state.copy(server = state.server.copy(text = server.name)))
}

/** A mode chosen in the list: the program's OnCurrentConnectModeUpdateRequestedMsg (while connected, it asks first). */
data class ConnectModeSelected(val mode: ConnectMode) : ConnectMsg {
    override fun invoke(state: ConnectViewState): Update = state.run(OnCurrentConnectModeUpdateRequestedMsg(mode))
}

/** The reconnect confirmation's answer (OnReconnectConfirmationResultMsg). */
data class ReconnectConfirmationResultReceived(val result: Any?) : ConnectMsg {
    override fun invoke(state: ConnectViewState): Update =
        if (result is ConfirmationType.Result) state.run(OnReconnectConfirmationResultMsg(result)) else create(state)
}

/** A mode was chosen on the modes screen: nothing changes here until the list is read again. */
data object ModeChosen : ConnectMsg {
    override fun invoke(state: ConnectViewState): Update = create(state)
}

data class SettingsResultReceived(val result: Any?) : ConnectMsg {
    override fun invoke(state: ConnectViewState): Update = create(state)
}

/** The VPN permission's answer (OnVpnPrepareResultMsg). */
data class ConnectResultReceived(val result: Any?) : ConnectMsg {
    override fun invoke(state: ConnectViewState): Update =
        if (result is PrepareVpnState.PrepareResult) state.run(OnVpnPrepareResultMsg(result)) else create(state)
}

/** The connection's state reached a screen that follows it (OnConnectionStateUpdatedMsg). */
data class ConnectionStateChanged(val connectionState: ConnectionState2) : ConnectMsg {
    override fun invoke(state: ConnectViewState): Update = state.run(OnConnectionStateUpdatedMsg(connectionState))
}

private data object ViewCreated : ConnectMsg {
    override fun invoke(state: ConnectViewState): Update = state.run(MessageReducers.getMainReducer() as ConnectProgramMsg)
}

private typealias ConnectProgramMsg = MessageFunction<app.state8.ConnectViewState>

/** Sent once the screen's view and its collectors are up: the program's monitors start (MessageReducers.mainReducer). */
fun viewCreatedMsg(): MessageFunction<ConnectViewState> = ViewCreated

/** Sent once the view model is made: the change-location tooltip's check (MessageReducers.initReducer). */
fun initMsg(): MessageFunction<ConnectViewState> = ProgramMsg(MessageReducers.getInitReducer() as ConnectProgramMsg)

private data object FollowConnection : ConnectMsg {
    override fun invoke(state: ConnectViewState): Update = create(state, listOf(ConnectionCmd.Observe))
}

/** The first message of the always-on pages' view model: it starts following the connection's state. */
val mainReducer: MessageFunction<ConnectViewState> get() = FollowConnection

/** Commands of the connect screen that the program's router does not run. */
sealed interface ConnectionCmd : Action2 {
    /** Follow the connection's state (the always-on pages). */
    data object Observe : ConnectionCmd

    /** Read the location picked last on the server list; it comes back as [ServerPicked]. */
    data object ReadPickedServer : ConnectionCmd
}
