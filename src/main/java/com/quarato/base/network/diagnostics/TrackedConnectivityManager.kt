/*
 * Extension functions on ConnectivityManager that register, request or unregister a network
 * callback and keep NetworkCallbackLedger in step. Each register variant calls the platform method
 * first and records the owner and callback only after it returns. Unregistering removes the ledger
 * entry afterwards. JvmName exposes these functions to Java callers as static methods of
 * TrackedConnectivityManager.
 */
@file:JvmName("TrackedConnectivityManager")

package com.quarato.base.network.diagnostics

import android.net.ConnectivityManager
import android.net.NetworkRequest

/** Tracked replacements for [ConnectivityManager] callback registration. */
fun ConnectivityManager.registerDefaultNetworkCallbackTracked(
    owner: String,
    callback: ConnectivityManager.NetworkCallback,
) {
    // The platform call comes first, so if it throws, onRegister is never reached and nothing is
    // recorded.
    registerDefaultNetworkCallback(callback)
    NetworkCallbackLedger.instance.onRegister(owner, callback)
}

fun ConnectivityManager.registerNetworkCallbackTracked(
    owner: String,
    request: NetworkRequest,
    callback: ConnectivityManager.NetworkCallback,
) {
    registerNetworkCallback(request, callback)
    NetworkCallbackLedger.instance.onRegister(owner, callback)
}

fun ConnectivityManager.requestNetworkTracked(
    owner: String,
    request: NetworkRequest,
    callback: ConnectivityManager.NetworkCallback,
) {
    requestNetwork(request, callback)
    NetworkCallbackLedger.instance.onRegister(owner, callback)
}

fun ConnectivityManager.unregisterNetworkCallbackTracked(callback: ConnectivityManager.NetworkCallback) {
    // Any exception from unregisterNetworkCallback still propagates to the caller once the ledger
    // entry is gone.
    try {
        unregisterNetworkCallback(callback)
    } finally {
        // Always drop the ledger entry, even if unregistering throws.
        NetworkCallbackLedger.instance.onUnregister(callback)
    }
}
