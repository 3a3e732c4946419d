package app.connection4

import app.vpn.connection.ConnectionState2

/** Told of each state of the connection ([ConnectionStateSync]'s listener: [ConnectionEventReporter]). */
typealias ConnectionStateTracker = suspend (ConnectionState2) -> Unit
