package message

import app.connect.params.MediateOnDisabledStateCmd
import app.connect.params.StartNewConnectionCmd
import app.connect3.ConnectProtocol
import app.events5.MessageFunction
import app.events5.Update
import app.events5.create
import app.service.command.ServiceCommand
import app.vpn.connection.ConnectState
import app.vpn.connection.ConnectingProgress
import app.vpn.connection.ConnectionData
import app.vpn.connection.ConnectionState2
import app.vpn.connection.DisconnectedState
import app.vpn.connection.StoppingState
import processor.VpnCommand
import state.InitialState
import status.VpnStatus

/** The VPN control service's life: once created it follows its engine and shows its notification. */
enum class ServiceLifecycle : MessageFunction<ConnectState> {
    CREATED;

    override fun invoke(state: ConnectState): Update = create(state, listOf(VpnCommand.SubscribeToEngine))
}

/**
 * An action the service was started with (as OnStartCommandMsg takes them): StartConnection moves to
 * connecting and asks for the connection's data (see [ConnectionDataReceived]); StopConnection stops it while it connects or
 * is connected; StopForegroundService stops the service once disconnected.
 */
data class ActionReceived(private val action: ServiceCommand) : MessageFunction<ConnectState> {
    override fun invoke(state: ConnectState): Update = when (action) {
        is ServiceCommand.StartConnection -> when (state) {
            is ConnectingProgress, is Connected -> create(state)
            else -> create(
                ConnectingProgress(),
                listOf(VpnCommand.UpdateConnectionState(ConnectionState2.Connecting), VpnCommand.FetchConnectionData)
            )
        }

        ServiceCommand.StopConnection.INSTANCE -> when (state) {
            is ConnectingProgress, is Connected -> create(
                StoppingState,
                listOf(VpnCommand.UpdateConnectionState(ConnectionState2.Disconnecting), VpnCommand.StopEngine)
            )
            else -> create(state)
        }

        ServiceCommand.StopForegroundService.INSTANCE -> when (state) {
            DisconnectedState.INSTANCE, InitialState -> create(state, listOf(VpnCommand.StopService))
            else -> create(state)
        }

        // As app.service.messages.OnStartCommandMsg does: a connection in progress or up is kept; from
        // any other state the engine is stopped (the stand-in engine only reports a stop it was running).
        is ServiceCommand.AutoStartOnBoot -> when (state) {
            is ConnectingProgress, is Connected -> create(state)
            else -> create(state, listOf(VpnCommand.StopEngine))
        }

        else -> create(state)
    }
}

/**
 * The connection's data arrived while connecting: the first attempt (the mode's first protocol, its first port) starts
 * through StartNewConnectionCmd, as OnConnectionDataReceivedMsg has it.
 */
data class ConnectionDataReceived(private val data: ConnectionData) : MessageFunction<ConnectState> {
    override fun invoke(state: ConnectState): Update =
        if (state is ConnectingProgress) create(ConnectingProgress(data = data), listOf(StartNewConnectionCmd.INSTANCE)) else create(state)
}

/**
 * The engine's own state arrived: the service's state, the connection's state and the notification follow it. An
 * attempt that ends while connecting (not for a revoked VPN) goes to the code's AutoConnectFailureHandler
 * (MediateOnDisabledStateCmd), which starts the next port or protocol of the mode, or reports the failure once all
 * were tried.
 */
data class EngineStateChanged(private val engineState: ConnectionState2) : MessageFunction<ConnectState> {
    override fun invoke(state: ConnectState): Update {
        if (state is ConnectingProgress && engineState is ConnectionState2.Disabled &&
            engineState.reason != ConnectionState2.Disabled.DisabledReason.VpnRevoked
        ) return create(state, listOf(MediateOnDisabledStateCmd))
        val next = when (engineState) {
            is ConnectionState2.Connected -> Connected(engineState.connectProtocol)
            is ConnectionState2.Disabled -> if (state == InitialState) state else DisconnectedState.INSTANCE
            else -> state
        }
        // The engine's idle state at subscription changes nothing the service shows.
        if (next == state && engineState is ConnectionState2.Disabled) return create(state)
        return create(
            next,
            listOf(VpnCommand.UpdateConnectionState(engineState), VpnCommand.ShowNotification(VpnStatus(engineState)))
        )
    }
}

/** The service's connected state, with the protocol the engine connected with. */
data class Connected(val protocol: ConnectProtocol) : ConnectState
