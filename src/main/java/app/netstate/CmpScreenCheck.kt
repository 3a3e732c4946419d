package app.netstate

import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities

/** The network callback of [NetworkStateMonitor]: any change of the default network calls [onChange]. */
internal class CmpScreenCheck(private val onChange: () -> Unit) : ConnectivityManager.NetworkCallback() {
    override fun onAvailable(network: Network) = onChange()

    override fun onLost(network: Network) = onChange()

    override fun onCapabilitiesChanged(network: Network, networkCapabilities: NetworkCapabilities) = onChange()
}
