package processor

import app.events5.Action2
import app.events5.Msg
import app.model2.ConnectMode
import app.vpn.connection.ConnectionState2
import app.vpn.connection.ServerConfig
import controller.VpnServiceController
import engines.TunnelEngine
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import message.EngineStateChanged
import status.VpnStatus
import store.Processor

/** Commands of the VPN control service's messages. */
sealed interface VpnCommand : Action2 {
    data object SubscribeToEngine : VpnCommand
    data object StartEngine : VpnCommand
    data object StopEngine : VpnCommand
    data object StopService : VpnCommand
    data class UpdateConnectionState(val connectionState: ConnectionState2) : VpnCommand
    data class ShowNotification(val status: VpnStatus) : VpnCommand
}

/**
 * Runs the VPN control service's commands: it starts and stops the engine of the chosen connect
 * mode (its first protocol; Auto lists them all) to the chosen location, publishes the connection's state to the program,
 * shows it in the service's notification and stops the service through [controller].
 */
class VpnCommandProcessor(
    private val controller: VpnServiceController,
    private val engine: TunnelEngine,
    private val connectionState: MutableStateFlow<ConnectionState2>,
    private val currentMode: StateFlow<ConnectMode>,
    private val currentServer: StateFlow<ServerConfig>,
) : Processor {

    override fun process(command: Action2): Flow<Msg> = when (command) {
        VpnCommand.SubscribeToEngine -> engine.states.map { EngineStateChanged(it) }
        VpnCommand.StartEngine -> run {
            val protocol = currentMode.value.services.first()
            engine.start(currentServer.value, protocol)
            emptyFlow()
        }
        VpnCommand.StopEngine -> emptyFlow<Msg>().also { engine.stop() }
        VpnCommand.StopService -> emptyFlow<Msg>().also { controller.stopService() }
        is VpnCommand.UpdateConnectionState -> emptyFlow<Msg>().also { connectionState.value = command.connectionState }
        is VpnCommand.ShowNotification -> flow { controller.showNotification(command.status) }
        else -> emptyFlow()
    }
}
