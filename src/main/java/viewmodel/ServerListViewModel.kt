package viewmodel

import analytics3.create
import android.content.SharedPreferences
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import ad.messages.OnInterstitialAdStateReceivedMsg
import app.command5.LoadAdConfigCmd
import app.command5.LoadIsVipUserCmd
import app.connect3.Server
import app.connect3.ServerListViewState
import app.events5.Msg
import app.events5.Msgs
import app.events5.Store
import app.events5.OneTimeEvent
import app.geo2.PingClient
import app.connect3.ServersDataStore
import app.connect3.ServersState
import app.flow4.Fetcher
import app.router.RequestHolder
import app.serverlist.ValueMapper
import app.subscription3.DeeplinkSource
import io.EventReceived
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import logging.ConnectionSource
import message.BackMessage
import message.InitMessage
import message.LoadMessage
import message.ObserveMessage
import message.StartMessage
import model.ServerListState
import model.ServerTabType
import mvi.Tea

/**
 * The server location screen: loads the server list (the program's fetch: the endpoint, then its backup copy, stored
 * in the servers' store, whose first list is the bundled one, kept when the fetch fails), splits it into the Free and VIP tabs with the fastest location of each (the list's optimal clusters) and
 * the History tab (the locations picked before, newest first, kept in [history]) and pings the hosts; a pick goes
 * through each tab's own state machine (app.adapter.ReaderViewModel). Its exit and its banner are the program's
 * messages over the screen's [ServerListViewState] ([screen]): the exit (LoadAdConfigCmd, OnCheckIfShouldShowAdOnExitCompletedMsg) shows the
 * interstitial ad (unless the user is a VIP) once another ad screen's event came in since its own
 * (OnInterstitialAdStateReceivedMsg); a free user gets the screen's plain banner in its header's nav host (LoadIsVipUserCmd,
 * VipUserMsg, OnInterstitialAdFlagMsg).
 */
class ServerListViewModel(
    private val loadServers: ValueMapper,
    private val servers: Fetcher,
    private val pingClient: PingClient,
    private val history: SharedPreferences,
    private val events: ConnectionSource,
    private val vipStatus: DeeplinkSource,
) : ViewModel(), Tea<ServerListState>, Tea.Host {

    private val state = MutableStateFlow(ServerListState())

    /** The screen's exit and banner, which the program's messages reduce and its commands (app.command5) load. */
    private val screen = Store.create(ServerListViewState(), reducer = ::runCommand, scope = viewModelScope)

    init {
        // each navigation that a message asks for, once
        viewModelScope.launch {
            screen.state.collect { state ->
                state.events.navigate.consume(this@ServerListViewModel) { navigate(it as RequestHolder) }
                state.events.adNavigate.consume(this@ServerListViewModel) { showBanner(it as RequestHolder) }
            }
        }
    }

    override val feature: Tea<ServerListState> get() = this

    override fun getState(): StateFlow<ServerListState> = state

    fun trackEvent(name: String) = events.send(create(name))

    override fun accept(message: Any) {
        when (message) {
            // Nothing to prepare or to observe beside the list that Load fetches.
            InitMessage, ObserveMessage -> Unit
            // A free user gets the screen's banner in the header's nav host.
            StartMessage -> screen.accept(Msgs.fromMsg(LoadIsVipUserCmd))
            LoadMessage -> load()
            // A VIP never gets the exit's ad; anyone else gets it when it is due, in place of the screen.
            BackMessage -> screen.accept(Msgs.fromMsg(LoadAdConfigCmd))
            // An event of another ad screen makes the exit's ad due; one of the exit's own clears it.
            is EventReceived -> screen.accept(OnInterstitialAdStateReceivedMsg(message.event))
        }
    }

    /** The screen's commands: the user's VIP status, for the banner and for the exit. */
    private fun runCommand(command: app.events5.Action2): Flow<Msg> = when (command) {
        LoadIsVipUserCmd -> LoadIsVipUserCmd.LoadIsVipUserHandler(vipStatus).createState(command)
        else -> LoadAdConfigCmd.LoadAdConfigHandler(vipStatus).createState(command)
    }

    private fun load() {
        state.update { it.copy(isLoading = true) }
        viewModelScope.launch {
            // A load that fails (its analytics report included) leaves the stored list as it was.
            runCatching { loadServers() }
            val data = servers.fetch<ServersState>(ServersDataStore.instance).first().serversData.data
            val free = data.servers
            val vip = data.vipServers
            state.update {
                it.copy(
                    isLoading = false,
                    servers = mapOf(
                        ServerTabType.FREE to free,
                        ServerTabType.VIP to vip,
                        ServerTabType.HISTORY to historyOf(history, free + vip),
                    ),
                    fastest = listOfNotNull(
                        fastestOf(free, data.freeOptimalClusters)?.let { f -> ServerTabType.FREE to f },
                        fastestOf(vip, data.vipOptimalClusters)?.let { v -> ServerTabType.VIP to v },
                    ).toMap(),
                )
            }
            val pings = pingClient.pingAll((free + vip).map { it.host }.distinct())
            state.update { it.copy(pings = pings) }
        }
    }

    /** The first optimal cluster that names a server of the tab. */
    private fun fastestOf(servers: List<Server>, clusters: List<String>?): Server? =
        clusters.orEmpty().firstNotNullOfOrNull { alias -> servers.firstOrNull { it.aliasName == alias } }

    private fun showBanner(banner: RequestHolder) = state.update {
        it.copy(isContentVisible = true, navigation = it.navigation.copy(hostEvent = OneTimeEvent(banner)))
    }

    private fun navigate(command: app.router.RequestHolder) {
        state.update { it.copy(navigation = it.navigation.copy(activityEvent = OneTimeEvent(command))) }
    }

    companion object {
        const val PREFS_NAME = "server_list"
        const val HISTORY_KEY = "server_list_history"

        /** The picked aliases kept in [prefs], newest first. */
        fun historyAliases(prefs: SharedPreferences): List<String> =
            prefs.getString(HISTORY_KEY, "").orEmpty().split(',').filter { it.isNotEmpty() }

        /** The locations of [servers] picked before (kept in [prefs]), newest first. */
        fun historyOf(prefs: SharedPreferences, servers: List<Server>): List<Server> =
            historyAliases(prefs).mapNotNull { alias -> servers.firstOrNull { it.aliasName == alias } }
    }
}
