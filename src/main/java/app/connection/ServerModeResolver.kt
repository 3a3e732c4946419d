/*
 * Updates the stored connection mode and then the selected server whenever a server is chosen.
 * resolveServer first runs a reducer that sets currentMode, through pickMode when
 * ConnectionModeSwitchFix is enabled. It then runs OnServerChangedMsg with the PingLogicFeature
 * flag. The two store.execute calls are separate, so the mode change is applied before the server
 * change.
 */
package app.connection

import app.checkout.ProductMapper
import app.connect3.Server
import app.connect3.ServersDataStore
import app.connect3.ServersState
import app.featuretoggle.ResolvedFeatureConfig
import app.feature3.ConnectionModeSwitchFix
import app.flow4.Step
import app.model2.ConnectMode
import app.model2.connectProtocol
import feature.ping.PingLogicFeature
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlinx.coroutines.flow.first
import logging.LogLevel
import logging.LogMessage
import logging.log
import reducer.reducerOf

internal class ServerModeResolver(
    private val dispatchers: ProductMapper,
    private val store: Step
) : ActionReducer {

    // The compiled form of a suspend (Server) -> Unit, as StateUpdateCmd calls it: the server and its continuation.
    override fun invoke(server: Any?, continuation: Any?): Any? =
        suspend { resolveServer(server as Server) }.startCoroutineUninterceptedOrReturn(continuation as Continuation<Unit>)

    suspend fun resolveServer(server: Server) {
        // The toggle is read once per call, and the reducer below captures it.
        val modeConfig = dispatchers.map(ConnectionModeSwitchFix).first()
        val updateServer = reducerOf { state: ServersState ->
            state.copy(currentMode = resolve(state, server, modeConfig)).also {
                log(LogLevel.DEBUG) {
                    LogMessage.Text("changed current mode from: ${state.currentMode} to: ${it.currentMode}")
                }
            }
        }
        store.execute(ServersDataStore, updateServer)

        val pinningEnabled = dispatchers.map(PingLogicFeature).first().isEnabled
        val connectionSuccess = OnServerChangedMsg(server, pinningEnabled)
        store.execute(ServersDataStore, connectionSuccess)
    }

    private fun resolve(
        state: ServersState,
        server: Server,
        config: ResolvedFeatureConfig<Unit>
    ) = if (config.isEnabled) {
        with(config.extra) { state pickMode server }
    } else {
        with(config.extra) { state.currentMode }
    }

    // Narrows the current mode to the protocols the server offers; if none match,
    // uses the first known mode that shares at least one protocol with the server.
    private infix fun ServersState.pickMode(server: Server): ConnectMode {
        return if (server.serviceData.isEmpty())
            // A server without service data leaves the protocols as they are. The current mode is
            // replaced by the known mode with the same key, if one exists.
            serversData.value.modes.firstOrNull { it.key == currentMode.key } ?: currentMode
        else
            server.serviceData.map { it.connectProtocol }.toSet().let {
                // Example: current services {A, B} and server {B, C} give [B]. Current {A} and
                // server {C} fall back to the first mode that offers C, say {C, D}, which gives
                // [C]. If no mode offers any of the server's protocols, first throws
                // NoSuchElementException.
                val commonProtocols = currentMode.services.intersect(it).takeIf { common -> common.isNotEmpty() }
                    ?: serversData.value.modes
                        .first { mode -> mode.services.any { protocol -> protocol in it } }
                        .services
                        .intersect(it)
                // Only the services change; the key and the other fields of currentMode are kept.
                currentMode.copy(services = commonProtocols.toList())
            }
    }
}
