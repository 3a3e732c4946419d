package messages

import app.events5.Action2
import app.events5.MessageFunction
import app.events5.OneTimeEvent
import app.events5.Update
import app.events5.create
import app.events5.createWith
import app.events5.withArgument
import app.ads.InterstitialAdSlot
import app.connection.command.IncrementPermissionSessionCountCmd
import app.core.singleton.ConnectionStartedReportScreen
import app.core.singleton.ConnectionStoppedReportScreen
import app.core.singleton.SingletonMarker
import app.navigation2.ConfirmationType
import app.navigation2.ReconnectConfirmation
import app.model2.ConnectMode
import app.navigation2.VpnPermissionScreen
import app.router.ActionLogger
import app.router.BannerContent
import app.service.command.PrepareVpnState
import app.state5.ConnectionState
import app.ui.serverlist.ServerListScreen
import app.vpn.connection.ConnectionState2
import app.vpn.connection.ServerConfig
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

/**
 * The location row opens the server list (as app.messages.OnVpnStateCheckedMsg does), except while
 * connecting, where the code shows a toast instead (its ToastScreen is not in the build: nothing opens).
 */
data object FastestLocationClicked : ConnectMsg {
    override fun invoke(state: ConnectViewState): Update =
        if (state.connectionState == ConnectionState2.Connecting) create(state)
        else state.navigateTo(ServerListScreen.instance)
}

/** The server list's answer: a pick is read from the list's history of picks, the newest first. */
data class ServerListResultReceived(val result: Any?) : ConnectMsg {
    override fun invoke(state: ConnectViewState): Update =
        if (result == ServerListScreen.ServerPickState.SERVER_PICKED) create(state, listOf(ConnectionCmd.ReadPickedServer))
        else create(state)
}

/**
 * A location was picked on the server list: it becomes the connection's location, and from a stopped
 * state the connection starts as the button's tap starts it.
 */
data class ServerPicked(val server: ServerConfig) : ConnectMsg {
    override fun invoke(state: ConnectViewState): Update {
        val picked = state.copy(server = state.server.copy(text = server.name))
        val update = if (picked.connectionState is ConnectionState2.Disabled) ConnectClicked(picked) else create(picked)
        return Update(update.state, listOf(ConnectionCmd.UseServer(server)) + update.commands)
    }
}

/**
 * Choosing a mode in the list makes it the one the next connection uses; while connected, another mode
 * asks first whether to reconnect in it (ReconnectConfirmation), as OnCurrentConnectModeUpdateRequestedMsg does.
 */
data class ConnectModeSelected(val mode: ConnectMode) : ConnectMsg {
    override fun invoke(state: ConnectViewState): Update =
        if (state.connectionState is ConnectionState2.Connected && mode != state.selectedMode) {
            state.copy(pendingMode = mode).navigateTo(ReconnectConfirmation)
        } else {
            create(state.copy(selectedMode = mode))
        }
}

/** The reconnect confirmation's answer: Ok stops the connection and connects again in the mode picked. */
data class ReconnectConfirmationResultReceived(val result: Any?) : ConnectMsg {
    override fun invoke(state: ConnectViewState): Update {
        val mode = state.pendingMode ?: return create(state)
        if (result != ConfirmationType.Result.Ok || state.connectionState !is ConnectionState2.Connected) {
            return create(state.copy(pendingMode = null))
        }
        return create(
            state.copy(selectedMode = mode, pendingMode = null, connectionState = ConnectionState2.Disconnecting, isReconnecting = true),
            listOf(ConnectionCmd.Stop),
        )
    }
}

/** A mode was chosen on the modes screen: nothing changes here until the list is read again. */
data object ModeChosen : ConnectMsg {
    override fun invoke(state: ConnectViewState): Update = create(state)
}

data class SettingsResultReceived(val result: Any?) : ConnectMsg {
    override fun invoke(state: ConnectViewState): Update = create(state)
}

/**
 * The VPN permission's answer: granted reads the connection's data (whether the user is a VIP) to start it; refused because another app's VPN is
 * always on, it opens the guidance to turn that one off (as app.messages.OnVpnPrepareResultMsg does);
 * anything else leaves it off.
 */
data class ConnectResultReceived(val result: Any?) : ConnectMsg {
    override fun invoke(state: ConnectViewState): Update = when (result) {
        PrepareVpnState.PrepareResult.PREPARED ->
            create(state.copy(connectionState = ConnectionState2.Connecting), listOf(ConnectionCmd.LoadConnectionData))
        PrepareVpnState.PrepareResult.OTHER_VPN_ENABLED -> state.navigateTo(VpnPermissionScreen("connect_process"))
        else -> create(state)
    }
}

/**
 * The engine's state reached the screen. A connection that reaches Connected from Connecting opens
 * the connection report and counts a session for the notification permission prompt, and a
 * disconnection the user asked for opens the report too, as the program's OnConnectionStateUpdatedMsg
 * does when Connected ends a connect operation; one that ends in a failure while connecting opens the
 * connect-failed screen (SingletonMarker), as that message does.
 */
data class ConnectionStateChanged(val connectionState: ConnectionState2) : ConnectMsg {
    override fun invoke(state: ConnectViewState): Update {
        val next = state.copy(connectionState = connectionState)
        return when {
            state.isReconnecting && connectionState is ConnectionState2.Disabled -> create(
                next.copy(connectionState = ConnectionState2.Connecting, isReconnecting = false),
                listOf(ConnectionCmd.Start(state.selectedMode)),
            )
            // The disconnection the user asked for ends in its report (VpnDisconnected), as
            // HandleVpnDisconnectionCmd has it.
            state.connectionState == ConnectionState2.Disconnecting && connectionState is ConnectionState2.Disabled ->
                create(next, listOf(ConnectionCmd.ReadVipStatus))
            state.connectionState != ConnectionState2.Connecting -> create(next)
            // A connect that comes up opens its report (SessionCountMarker in OnConnectionStateUpdatedMsg).
            connectionState is ConnectionState2.Connected ->
                next.navigateTo(ConnectionStartedReportScreen).let { Update(it.state, listOf(IncrementPermissionSessionCountCmd)) }
            connectionState is ConnectionState2.Disabled &&
                connectionState.reason == ConnectionState2.Disabled.DisabledReason.Failure ->
                next.navigateTo(SingletonMarker.instance)
            else -> create(next)
        }
    }
}

/**
 * A disconnection the user asked for is over: a VIP gets its report; anyone else gets the report
 * with the interstitial ad shown over it, as the program's OnVpnDisconnectedMsg does.
 */
data class VpnDisconnected(val isVipUser: Boolean) : ConnectMsg {
    override fun invoke(state: ConnectViewState): Update =
        if (isVipUser) state.navigateTo(ConnectionStoppedReportScreen(false))
        else create(
            state.copy(
                effect = NavigationEffect(
                    withArgument(
                        OneTimeEvent(ActionLogger(ConnectionStoppedReportScreen(true))),
                        ActionLogger(InterstitialAdSlot.ConnectionReport),
                    )
                )
            )
        )
}

/**
 * The connection's data is read (ObtainConnectionDataCmd): the connection starts, and for anyone but a VIP the
 * interstitial ad is asked for over the screen, as the program's OnConnectionDataLoadedMsg does; a late answer
 * (the connect was stopped meanwhile) is dropped.
 */
data class ConnectionDataLoaded(val isVipUser: Boolean) : ConnectMsg {
    override fun invoke(state: ConnectViewState): Update = when {
        state.connectionState != ConnectionState2.Connecting -> create(state)
        isVipUser -> create(state, listOf(ConnectionCmd.Start(state.selectedMode)))
        else -> state.navigateTo(InterstitialAdSlot.VpnStart).let { Update(it.state, listOf(ConnectionCmd.Start(state.selectedMode))) }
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

/**
 * A connect or disconnect asked for from the widget or the notification (MainActivity's vpn_action, through
 * app.vpn.state.VpnStateHolder), as the program's MonitorBackgroundVpnRequestCmd turns it into a connect or a
 * disconnect: connect from a stopped state goes the way of the button's tap, disconnect stops a connection that is
 * up or coming up; otherwise nothing changes.
 */
data class VpnActionRequested(val action: ConnectionState) : ConnectMsg {
    override fun invoke(state: ConnectViewState): Update {
        val up = state.connectionState is ConnectionState2.Connected || state.connectionState == ConnectionState2.Connecting
        return when (action) {
            ConnectionState.CONNECT ->
                if (up || state.connectionState == ConnectionState2.Disconnecting) create(state) else ConnectClicked(state)
            ConnectionState.DISCONNECT -> if (up) ConnectClicked(state) else create(state)
            ConnectionState.NONE -> create(state)
        }
    }
}

private data object ViewCreated : ConnectMsg {
    override fun invoke(state: ConnectViewState): Update =
        create(state, listOf(ConnectionCmd.Observe, ConnectionCmd.ObserveVpnActions))
}

/** Sent once the screen's view and its collectors are up: the screen starts following the connection. */
fun viewCreatedMsg(): MessageFunction<ConnectViewState> = ViewCreated

/** The first message of a view model that shows the connection: it starts following the connection's state. */
val mainReducer: MessageFunction<ConnectViewState> get() = ViewCreated

/** Commands of the connect screen, run by its view model against the VPN control service. */
sealed interface ConnectionCmd : Action2 {
    /** Follow the connection's state. */
    data object Observe : ConnectionCmd

    /** Follow the connects and disconnects asked for from the widget or the notification. */
    data object ObserveVpnActions : ConnectionCmd

    /** Start a connection in the chosen mode. */
    data class Start(val mode: ConnectMode) : ConnectionCmd

    data object Stop : ConnectionCmd

    /** Read the location picked last on the server list; it comes back as [ServerPicked]. */
    data object ReadPickedServer : ConnectionCmd

    /** Connect to this location from now on. */
    data class UseServer(val server: ServerConfig) : ConnectionCmd

    /** Read whether the user is a VIP; it comes back as [VpnDisconnected]. */
    data object ReadVipStatus : ConnectionCmd

    /** Read the connection's data before it starts (whether the user is a VIP); it comes back as [ConnectionDataLoaded]. */
    data object LoadConnectionData : ConnectionCmd
}
