/*
 * Publishes a shared stream of network state snapshots. Each snapshot polls the Wi-Fi, cellular
 * and other-transport checkers, the airplane-mode setting and the security checker at that moment.
 * A network callback registered inside a callbackFlow triggers a delayed snapshot on each event.
 * An immediate snapshot and a start delay are prepended, repeated equal states are dropped, and
 * the result is shared among collectors.
 */
package app.netstate

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkRequest
import android.os.Build
import android.provider.Settings
import connectivity2.CellularNetworkChecker
import connectivity2.EthernetBluetoothNetworkChecker
import connectivity2.WifiNetworkChecker
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.launch
import monitor.logNetworkState
import app.network.NetworkState

/**
 * Observes network connectivity changes and exposes a shared [NetworkState] flow.
 */
internal class NetworkStateMonitor(
    private val context: Context,
    scope: CoroutineScope,
    private val securityChecker: NetworkSecurityChecker,
    private val sdkVersion: Int = Build.VERSION.SDK_INT,
    private val requestProvider: () -> NetworkRequest = { StartupFlow.defaultNetworkRequest() },
) {
    private val connectivityManager: ConnectivityManager? by lazy {
        context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
    }

    // With WhileSubscribed(0, 0), the callback is unregistered as soon as the last collector
    // leaves, and the replayed value is cleared at once. A later collector therefore starts from a
    // fresh snapshot. Because onStart runs before the callbackFlow is collected, the callback is
    // only registered after the start delay.
    val state: SharedFlow<NetworkState> =
        stateFlow()
            // Emits the current state right away, then waits before following callback updates.
            .onStart { emit(getSnapshot()); delay(StartupFlow.startDelayMillis()) }
            .distinctUntilChanged()
            .logNetworkState()
            .shareIn(
                scope = scope,
                started = SharingStarted.WhileSubscribed(0, 0),
                replay = 1,
            )

    private fun getSnapshot(): NetworkState {
        val isWifi = WifiNetworkChecker.isWifiAvailable(connectivityManager)
        val isCellular = CellularNetworkChecker.isCellularAvailable(connectivityManager)
        val isOther = EthernetBluetoothNetworkChecker.isOtherAvailable(connectivityManager)
        val airplaneMode = isAirplaneModeOn()

        // Airplane mode does not affect this flag. For example, Wi-Fi on with airplane mode on
        // still gives isConnected true.
        val isConnected = isCellular || isWifi || isOther

        return NetworkState(
            isAirplaneModeOn = airplaneMode,
            isMobileDataConnected = isCellular,
            isWifiConnected = isWifi,
            isAnotherTransportConnected = isOther,
            isConnected = isConnected,
            isSecure = securityChecker.isSecure(),
        )
    }

    private fun stateFlow(): Flow<NetworkState> =
        callbackFlow {
            val callback =
                CmpScreenCheck {
                    // Each callback event launches its own delayed coroutine, so a burst of events
                    // produces several snapshots. The distinctUntilChanged step downstream drops
                    // the identical ones. These coroutines belong to the producer scope and are
                    // cancelled when the flow closes.
                    launch { delay(StartupFlow.callbackDelayMillis()); trySend(getSnapshot()) }
                }

            // Without a ConnectivityManager, nothing is registered, so only the onStart snapshot
            // is ever emitted.
            connectivityManager?.registerCallback(callback)
            awaitClose { connectivityManager?.unregisterNetworkCallback(callback) }
        }

    // The setting defaults to 0 when absent. A stored 1 gives true and 0 gives false.
    @Suppress("DEPRECATION")
    private fun isAirplaneModeOn(): Boolean =
        Settings.System.getInt(
            context.contentResolver,
            Settings.Global.AIRPLANE_MODE_ON,
            0
        ) > 0

    // On N and above, the callback follows the system default network. Older levels register with
    // the request that requestProvider builds for each call.
    private fun ConnectivityManager.registerCallback(cb: ConnectivityManager.NetworkCallback) {
        if (sdkVersion >= Build.VERSION_CODES.N) this.registerDefaultNetworkCallback(cb)
        else this.registerNetworkCallback(requestProvider(), cb)
    }
}
