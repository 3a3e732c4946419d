/*
 * Wraps callback registration on ConnectivityManager so that each register and unregister routed
 * through here is also recorded in the shared ledger.
 */
package com.quarato.base.network.diagnostics

import android.net.ConnectivityManager
import android.net.ConnectivityManager.NetworkCallback
import android.net.NetworkRequest

object NetworkCallbackInterceptor {

    @JvmStatic
    fun registerDefaultNetworkCallback(
        connectivityManager: ConnectivityManager,
        callback: NetworkCallback
    ) {
        // The ledger is updated only after the system call returns, so a registration that throws
        // is never recorded.
        connectivityManager.registerDefaultNetworkCallback(callback)
        record(callback)
    }

    @JvmStatic
    fun registerNetworkCallback(
        connectivityManager: ConnectivityManager,
        request: NetworkRequest,
        callback: NetworkCallback
    ) {
        connectivityManager.registerNetworkCallback(request, callback)
        record(callback)
    }

    @JvmStatic
    fun unregisterNetworkCallback(
        connectivityManager: ConnectivityManager,
        callback: NetworkCallback
    ) {
        try {
            connectivityManager.unregisterNetworkCallback(callback)
        } finally {
            NetworkCallbackLedger.instance.onUnregister(callback)
        }
    }

    private fun record(callback: NetworkCallback, timeoutMs: Int? = null) {
        NetworkCallbackLedger.instance.onRegister(callback::class.java.name, callback, timeoutMs?.toLong())
    }
}
