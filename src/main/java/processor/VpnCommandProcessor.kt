package processor

import app.connect.params.ConnectionCommandScope
import app.connect.params.FetchConnectionDataCmd
import app.connect3.ServersDataStore
import app.connect3.ServersState
import app.connect3.isEmpty
import app.connection.OnServerChangedMsg
import app.events5.Action2
import app.events5.ApplyMapper
import app.events5.MessageHandler
import app.events5.Msg
import app.featuretoggle.ResolvedFeatureConfig
import app.flow4.Fetcher
import app.flow4.Step
import app.functional.wrapFunction
import app.model2.ConnectMode
import app.serverlist.ValueMapper
import app.vpn.connection.ServerConfig
import feature.ping.PingLogicFeature
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import store.Processor

/**
 * Runs the VPN control service's commands: the code's own (app.connect.params, navigation.NavigateCmd), which run
 * themselves on [scope]. Before the connection's data is read (FetchConnectionDataCmd, which waits until the server
 * list is not loading and reads the stored servers), the list is loaded ([loadServers]) and the connect screen's mode
 * and location ([currentMode], [currentServer]: the location picked on the server list, when the list has it, else the
 * fastest that the load picked) become the stored servers' current ones, as the program's mode update and
 * OnServerChangedMsg put them there. The service's notification follows the connection's state from the service's
 * start (SubscribeToNotificationCmd, through the scope).
 */
class VpnCommandProcessor(
    private val loadServers: ValueMapper,
    private val servers: Fetcher,
    private val serversStore: Step,
    private val currentMode: StateFlow<ConnectMode>,
    private val currentServer: StateFlow<ServerConfig>,
    private val scope: ConnectionCommandScope,
) : Processor {

    override fun process(command: Action2): Flow<Msg> = when (command) {
        FetchConnectionDataCmd -> flow {
            prepareServers()
            emitAll(ApplyMapper(scope).invoke(command))
        }
        is MessageHandler<*, *> -> ApplyMapper(scope).invoke(command)
        else -> emptyFlow()
    }

    private suspend fun prepareServers() {
        // A load that fails (its analytics report included) leaves the stored list as it was (first the bundled one).
        runCatching { loadServers() }
        val stored = servers.fetch<ServersState>(ServersDataStore.instance).first()
        val data = stored.serversData.data
        val picked = (data.servers + data.vipServers).firstOrNull { it.aliasName == currentServer.value.code }
            // The fastest location: the one the load picked by ping, else (no server answered) the list's fastest free one.
            ?: if (!stored.currentServer.isEmpty()) null
            else data.freeOptimalClusters.firstNotNullOfOrNull { alias -> data.servers.firstOrNull { it.aliasName == alias } } ?: data.servers.firstOrNull()
        picked?.let {
            val isNewPingEnabled = (scope.permissionChecker.map(PingLogicFeature).first() as ResolvedFeatureConfig<*>).isEnabled
            scope.billingGateway.process(OnServerChangedMsg(it, isNewPingEnabled))
        }
        serversStore.execute(ServersDataStore.instance, { state: ServersState -> state.copy(currentMode = currentMode.value) }.wrapFunction())
    }
}
