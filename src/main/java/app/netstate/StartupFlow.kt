package app.netstate

import android.net.NetworkCapabilities
import android.net.NetworkRequest

/** [NetworkStateMonitor]'s settings: the networks it watches below Android N and its waits. */
internal object StartupFlow {
    fun defaultNetworkRequest(): NetworkRequest =
        NetworkRequest.Builder().addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET).build()

    /** The wait after the first snapshot before callback updates are followed. */
    fun startDelayMillis(): Long = 500L

    /** The wait after a callback before the new snapshot is taken, so the system's state has settled. */
    fun callbackDelayMillis(): Long = 500L
}
