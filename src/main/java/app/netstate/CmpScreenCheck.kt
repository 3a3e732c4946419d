package app.netstate

/** The network callback of [NetworkStateMonitor]: any change of the default network calls its onChange. */
internal typealias CmpScreenCheck = com.quarato.base.network.data.source.ConnectivityManagerCallback
