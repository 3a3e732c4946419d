/*
 * Pairs a connection state with its duration. It starts as Disabled with zero elapsed time.
 */
package app.connection4

import app.vpn.connection.ConnectionState2

internal data class ConnectionStateWithDuration(
    val duration: Duration = Duration.FixedDuration(millis = kotlin.time.Duration.ZERO),
    val connectionState: ConnectionState2 = ConnectionState2.Disabled()
)
