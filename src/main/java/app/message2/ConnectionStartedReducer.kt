/*
 * Turns stored connection info into a copy that counts one more connection and records this
 * reducer's start time.
 */
package app.message2

import kotlinx.datetime.Instant
import app.functional.UnaryFunction
import app.vpn.connection.ConnectionInfoStoreState as StoredConnectionInfo

/**
 * Express the change when a connection has started.
 */
data class ConnectionStartedReducer(private val lastConnectedTime: Instant) :
    UnaryFunction {

    /**
     * The state must be the stored info, or the cast throws; a count of 3 becomes 4.
     */
    override fun invoke(state: Any?): Any? = (state as StoredConnectionInfo).copy(
        connectionCount = state.connectionCount + 1,
        lastConnectedTime = this.lastConnectedTime
    )

    override fun toString(): String = "OnConnectionStartedMsg(lastConnectedTime=$lastConnectedTime)"
}
