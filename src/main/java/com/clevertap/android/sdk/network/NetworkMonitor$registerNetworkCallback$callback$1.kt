/*
 * Network callback that mirrors connectivity into the holder's shared state. A capability change
 * writes a fresh NetworkState, a lost network writes the disconnected state, and availability on
 * its own only logs.
 */
package com.clevertap.android.sdk.network

import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import unnamed.DebugLog
import unnamed.MutableStateHolder
import unnamed.NetworkState
import unnamed.NetworkStateHolder

class `NetworkMonitor$registerNetworkCallback$callback$1`(val holder: NetworkStateHolder) : ConnectivityManager.NetworkCallback() {

    override fun onAvailable(network: Network) {
        DebugLog.v(holder.tag, "NetworkCallback#onAvailable: network=$network")
    }

    override fun onCapabilitiesChanged(
        network: Network,
        capabilities: NetworkCapabilities
    ) {
        DebugLog.v(holder.tag, "NetworkCallback#onCapabilitiesChanged: network=$network, capabilities=$capabilities")

        // Connected means the network offers internet and has also been validated, so a network
        // with internet that is not yet validated counts as not connected. The cast throws if the
        // holder's state is not mutable.
        val stateHolder = holder.state as MutableStateHolder<NetworkState>
        stateHolder.updateState(
            null,
            NetworkState(
                isConnected = capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                        && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED),
                transports = NetworkStateHolder.transportsOf(capabilities)
            )
        )

        DebugLog.v(holder.tag, "NetworkCallback#onCapabilitiesChanged: updated state=${stateHolder.value}")
    }

    override fun onLost(network: Network) {
        DebugLog.v(holder.tag, "NetworkCallback#onLost: network=$network")

        val stateHolder = holder.state as MutableStateHolder<NetworkState>
        // Any lost network resets the state, without checking which network was lost.
        stateHolder.set(value = NetworkState.DISCONNECTED)

        DebugLog.v(holder.tag, "NetworkCallback#onLost: updated state=${stateHolder.value}")
    }
}
