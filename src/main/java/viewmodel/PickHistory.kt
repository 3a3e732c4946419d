package viewmodel

import android.content.SharedPreferences
import app.connect3.Server
import app.connection.ActionReducer
import app.vpn.connection.ServerConfig
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * The store of the server list tab's pick (what StateUpdateCmd stores): the picked location heads the history
 * (newest first, in [history]), which the History tab lists and from which the connect screen takes the pick, and it
 * becomes the connection's location ([location], connect.di.currentServer), whichever screen opened the list.
 */
class PickHistory(private val history: SharedPreferences, private val location: MutableStateFlow<ServerConfig>) : ActionReducer {
    override fun invoke(server: Any?, continuation: Any?): Any {
        val alias = (server as Server).aliasName
        val aliases = listOf(alias) + (ServerListViewModel.historyAliases(history) - alias)
        history.edit().putString(ServerListViewModel.HISTORY_KEY, aliases.joinToString(",")).apply()
        location.value = ServerConfig(code = alias, name = alias)
        return Unit
    }
}
