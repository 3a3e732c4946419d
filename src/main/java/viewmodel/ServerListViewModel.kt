package viewmodel

import analytics3.create
import android.content.SharedPreferences
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.connect3.Server
import app.events5.OneTimeEvent
import app.geo2.PingClient
import app.connect3.ServersDataStore
import app.connect3.ServersState
import app.flow4.Fetcher
import app.router.BackFrom
import app.router.NavigationActions
import app.serverlist.ValueMapper
import app.ui.serverlist.ServerListScreen
import io.EventReceived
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
import message.ServerPickedMessage
import message.StartMessage
import model.ServerListState
import model.ServerTabType
import mvi.Tea

/**
 * The server location screen: loads the server list (the program's fetch: the endpoint, then its backup copy, stored
 * in the servers' store, whose first list is the bundled one, kept when the fetch fails), splits it into the Free and VIP tabs with the fastest location of each (the list's optimal clusters) and
 * the History tab (the locations picked before, newest first, kept in [history]), pings the hosts, and goes back
 * with SERVER_PICKED when a location is picked.
 */
class ServerListViewModel(
    private val loadServers: ValueMapper,
    private val servers: Fetcher,
    private val pingClient: PingClient,
    private val history: SharedPreferences,
    private val events: ConnectionSource,
) : ViewModel(), Tea<ServerListState>, Tea.Host {

    private val state = MutableStateFlow(ServerListState())

    override val feature: Tea<ServerListState> get() = this

    override fun getState(): StateFlow<ServerListState> = state

    fun trackEvent(name: String) = events.send(create(name))

    override fun accept(message: Any) {
        when (message) {
            // Nothing to prepare or to observe beside the list that Load fetches.
            InitMessage, ObserveMessage, StartMessage -> Unit
            LoadMessage -> load()
            BackMessage -> navigate(BackFrom.Regular(ServerListScreen.instance))
            is ServerPickedMessage -> pick(message.server)
            // An ad screen's event: the screen shows no full-screen ad of its own yet.
            is EventReceived -> Unit
        }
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
                        ServerTabType.HISTORY to historyOf(free + vip),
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

    private fun historyOf(servers: List<Server>): List<Server> =
        historyAliases().mapNotNull { alias -> servers.firstOrNull { it.aliasName == alias } }

    private fun historyAliases(): List<String> = historyAliases(history)

    private fun pick(server: Server) {
        trackEvent("user_pick_server_at_server_list")
        val aliases = listOf(server.aliasName) + (historyAliases() - server.aliasName)
        history.edit().putString(HISTORY_KEY, aliases.joinToString(",")).apply()
        navigate(NavigationActions.backWithResult(ServerListScreen.instance, ServerListScreen.ServerPickState.SERVER_PICKED))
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
    }
}
