package engines

import android.content.Context
import android.net.ConnectivityManager
import app.connect3.ConnectProtocol
import app.vpn.connection.ConnectionState2
import app.vpn.connection.ServerConfig
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

/**
 * Stands in for the tunnel engines the VPN control service drives: the Super protocol's native
 * library ("trojan", behind SuperProtoService), libv2ray and tun2socks (V2RayVpnService), OpenVPN
 * (de.blinkt.openvpn), strongSwan (IKEv2) and the Clash core (go.Seq). None is served by a registry
 * or rebuilt here. It opens no tunnel and sends no traffic: a start goes Connecting, then Connected
 * with the server and protocol it was given (without a network it reaches no server: it ends Disabled
 * with reason Failure); a stop goes Disconnecting, then Disabled.
 */
class TunnelEngine(
    private val context: Context? = null,
    private val scope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Main),
) {
    private val state = MutableStateFlow<ConnectionState2>(ConnectionState2.Disabled())
    val states: StateFlow<ConnectionState2> = state

    private var running: Job? = null

    fun start(server: ServerConfig, protocol: ConnectProtocol) {
        running?.cancel()
        running = scope.launch {
            state.value = ConnectionState2.Connecting
            delay(HANDSHAKE_MILLIS)
            state.value = if (hasNetwork()) ConnectionState2.Connected(server, protocol)
            else ConnectionState2.Disabled(ConnectionState2.Disabled.DisabledReason.Failure, connectProtocol = protocol)
        }
    }

    fun stop() {
        // Nothing runs: a stop has nothing to tear down and reports nothing.
        if (state.value is ConnectionState2.Disabled && running?.isActive != true) return
        val protocol = (state.value as? ConnectionState2.Connected)?.connectProtocol
        running?.cancel()
        running = scope.launch {
            state.value = ConnectionState2.Disconnecting
            delay(TEARDOWN_MILLIS)
            state.value = ConnectionState2.Disabled(connectProtocol = protocol)
        }
    }

    private fun hasNetwork(): Boolean {
        val connectivity = context?.getSystemService(ConnectivityManager::class.java) ?: return true
        return connectivity.activeNetwork != null
    }

    private companion object {
        const val HANDSHAKE_MILLIS = 1500L
        const val TEARDOWN_MILLIS = 300L
    }
}
