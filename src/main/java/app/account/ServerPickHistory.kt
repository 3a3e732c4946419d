package app.account

import android.content.SharedPreferences
import app.connect3.Server
import app.connect3.ServersDataStore
import app.connect3.ServersState
import app.functional.Query
import app.flow4.Fetcher
import app.model2.SuccessLoadData
import app.serverlist.StateMapper
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import viewmodel.ServerListViewModel

/**
 * The server history that the support ticket's report reads ([RecentServersLoader] asks for
 * [ServersDataStore]): the locations picked on the server list, newest first, as the list's servers
 * (a location no longer listed, or a list that cannot be fetched, gives its alias alone).
 */
class ServerPickHistory(
    private val history: SharedPreferences,
    private val loadServers: StateMapper,
) : Fetcher {
    @Suppress("UNCHECKED_CAST")
    override fun <T> fetch(data: Query): Flow<T> = flow {
        require(data == ServersDataStore.instance) { "Only the server history is kept here, not $data" }
        val aliases = ServerListViewModel.historyAliases(history)
        val listed = if (aliases.isEmpty()) null else (runCatching { loadServers() }.getOrNull() as? SuccessLoadData)?.serversData
        val servers = listed?.servers.orEmpty() + listed?.vipServers.orEmpty()
        val picked = aliases.map { alias -> servers.firstOrNull { it.aliasName == alias } ?: Server.empty.copy(aliasName = alias) }
        emit(ServersState(historyServers = picked) as T)
    }
}
