package com.quarato.base.network.data.source

import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities

/**
 * A [ConnectivityManager.NetworkCallback] that invokes [onChange] whenever a network becomes
 * available, changes its capabilities or is lost.
 */
class ConnectivityManagerCallback(
    val onChange: () -> Unit
) : ConnectivityManager.NetworkCallback() {

    /**
     * The network and its capabilities are dropped, so listeners get no arguments and must read
     * the current state themselves.
     */
    override fun onAvailable(network: Network) {
        onChange()
    }

    override fun onCapabilitiesChanged(
        network: Network,
        networkCapabilities: NetworkCapabilities
    ) {
        onChange()
    }

    override fun onLost(network: Network) {
        onChange()
    }
}
