package engines

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import app.callbacks.EventListener2
import app.vpn.connection.ConnectionState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Stands in for the tunnel engines whose services are not in the build: OpenVPN (de.blinkt.openvpn) and strongSwan
 * (IKEv2), started through the program's launchers (ikev2.IkeV2Launcher, openvpn.OpenVpnLauncher). Neither is served
 * by a registry or rebuilt here. It
 * opens no tunnel and sends no traffic; it reports to the engines' state ([listener]) as an engine service does: a
 * start goes Connecting, then Connected (without a network it reaches no server: it ends Disabled, not connected); a
 * connection up whose network is lost ends Disabled, not connected, as an engine's does; a stop of a started connection goes Disconnecting, then Disabled; [fail] reports a connection that could not start.
 */
class TunnelEngine(
    private val listener: EventListener2,
    private val context: Context? = null,
    private val scope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Main),
) {
    private var running: Job? = null
    private var started = false

    /** The server ("host:port", else the location's code; "/tcp" or "/udp" for OpenVPN) of the connection started, until it ends. */
    var endpoint: String? = null
        private set

    /** Starts a connection to [endpoint], as the IKEv2 or OpenVPN launcher hands it on. */
    fun start(endpoint: String? = null) {
        running?.cancel()
        started = true
        this.endpoint = endpoint
        running = scope.launch {
            listener.onEvent(ConnectionState.ConnectingState)
            delay(HANDSHAKE_MILLIS)
            if (hasNetwork()) {
                listener.onEvent(ConnectionState.ConnectedState)
                watchNetwork()
            }
            else {
                started = false
                this@TunnelEngine.endpoint = null
                listener.onEvent(ConnectionState.DisabledState(ConnectionState.DisabledState.DisabledReason.NotConnectedReason()))
            }
        }
    }

    fun stop() {
        // Nothing runs: a stop has nothing to tear down and reports nothing.
        if (!started) return
        started = false
        endpoint = null
        running?.cancel()
        unwatchNetwork()
        running = scope.launch {
            listener.onEvent(ConnectionState.DisconnectingState)
            delay(TEARDOWN_MILLIS)
            listener.onEvent(ConnectionState.DisabledState(ConnectionState.DisabledState.DisabledReason.OtherReason))
        }
    }

    fun fail(reason: ConnectionState.DisabledState.DisabledReason) {
        listener.onEvent(ConnectionState.ConnectingState)
        listener.onEvent(ConnectionState.DisabledState(reason))
    }

    /** While connected: the device's network lost drops the connection. */
    private val networkLost = object : ConnectivityManager.NetworkCallback() {
        override fun onLost(network: Network) {
            scope.launch {
                if (!started || hasNetwork()) return@launch
                started = false
                endpoint = null
                unwatchNetwork()
                listener.onEvent(ConnectionState.DisabledState(ConnectionState.DisabledState.DisabledReason.NotConnectedReason("network lost")))
            }
        }
    }
    private var watching = false

    private fun watchNetwork() {
        if (watching) return
        context?.getSystemService(ConnectivityManager::class.java)?.registerDefaultNetworkCallback(networkLost)?.also { watching = true }
    }

    private fun unwatchNetwork() {
        if (!watching) return
        watching = false
        context?.getSystemService(ConnectivityManager::class.java)?.unregisterNetworkCallback(networkLost)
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
