package connect

import analytics3.AnalyticsExtras
import analytics3.Event
import analytics3.NameValidator
import android.content.Context
import android.content.Intent
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.connection.command.IncrementPermissionSessionCountCmd
import app.events5.Action2
import app.events5.Msg
import app.events5.StateHolder
import app.events5.Store
import app.effects.SessionDelegate
import app.model2.ConnectMode
import app.providers.ConfigProvider
import app.providers.EventListener2
import app.state5.ConnectionState
import app.vpn.VpnAction
import app.vpn.source.ActionSource
import app.vpn.connection.ConnectionState2
import app.vpn.connection.ServerConfig
import entities.ConnectViewState
import entities.NavigationEffect
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import messages.ConnectModesReceived
import messages.ConnectionCmd
import messages.ConnectionDataLoaded
import messages.ConnectionStateChanged
import messages.ServerPicked
import messages.VpnDisconnected
import app.subscription3.DeeplinkSource
import kotlinx.coroutines.flow.first
import messages.VpnActionRequested
import viewmodel.ServerListViewModel

/**
 * The connect screen's state machine: the messages of [messages] reduce its [ConnectViewState], and
 * its [ConnectionCmd]s start and stop the connection through the VPN control service, whose state
 * comes back through [connectionStates].
 */
class ConnectTea(
    private val context: Context,
    private val session: SessionDelegate,
    private val connectionStates: Flow<ConnectionState2>,
    private val currentMode: MutableStateFlow<ConnectMode>,
    private val currentServer: MutableStateFlow<ServerConfig>,
    connectModes: List<ConnectMode>,
    private val incrementSessionCount: IncrementPermissionSessionCountCmd.IncrementPermissionSessionCountCmdHandler,
    private val vipStatus: DeeplinkSource,
    private val vpnActions: ConfigProvider,
    private val vpnActionDone: EventListener2,
) : ViewModel(), StateHolder<ConnectViewState> {

    override val store: Store<ConnectViewState> = Store.create(ConnectViewState(), ::run, viewModelScope)

    /** Navigations that are not tied to a state, such as a finished connection's report. */
    internal val navigationEvents = MutableSharedFlow<NavigationEffect>(extraBufferCapacity = 1)

    init {
        store.accept(ConnectModesReceived(connectModes))
    }

    fun logTap(name: String) {
        viewModelScope.launch {
            session.repository.send(Event.factory.create(NameValidator.validateName(name), AnalyticsExtras.extras))
        }
    }

    private fun run(command: Action2): Flow<Msg> = when (command) {
        ConnectionCmd.Observe -> connectionStates.map { ConnectionStateChanged(it) }
        // As MonitorBackgroundVpnRequestCmd: only real requests pass, and each is reset once it became a message.
        ConnectionCmd.ObserveVpnActions -> vpnActions.config.filterIsInstance<VpnAction>()
            .filter { it.connectionState != ConnectionState.NONE && it.actionSource != ActionSource.NONE }
            .map { VpnActionRequested(it.connectionState) }
            .onEach { vpnActionDone.onEvent(VpnAction.empty()) }
        is ConnectionCmd.Start -> emptyFlow<Msg>().also {
            // The service connects in the mode chosen last.
            currentMode.value = command.mode
            context.startService(controlIntent(ACTION_START_CONNECTION))
        }
        ConnectionCmd.Stop -> emptyFlow<Msg>().also {
            context.startService(controlIntent(ACTION_STOP_CONNECTION))
        }
        ConnectionCmd.ReadPickedServer -> flow {
            val history = context.getSharedPreferences(ServerListViewModel.PREFS_NAME, Context.MODE_PRIVATE)
            ServerListViewModel.historyAliases(history).firstOrNull()
                ?.let { alias -> emit(ServerPicked(ServerConfig(code = alias, name = alias))) }
        }
        is ConnectionCmd.UseServer -> emptyFlow<Msg>().also { currentServer.value = command.server }
        IncrementPermissionSessionCountCmd -> incrementSessionCount.createState(command)
        ConnectionCmd.ReadVipStatus -> flow { emit(VpnDisconnected(vipStatus().first())) }
        ConnectionCmd.LoadConnectionData -> flow { emit(ConnectionDataLoaded(vipStatus().first())) }
        else -> emptyFlow()
    }

    private fun controlIntent(action: String): Intent =
        Intent(action).setClassName(context, VPN_CONTROL_SERVICE)

    private companion object {
        const val VPN_CONTROL_SERVICE = "com.quarato.feature.vpn.connection.presentation.VpnControlService"
        const val ACTION_START_CONNECTION = "com.quarato.ACTION_START_CONNECTION"
        const val ACTION_STOP_CONNECTION = "com.quarato.ACTION_STOP_CONNECTION"
    }
}
