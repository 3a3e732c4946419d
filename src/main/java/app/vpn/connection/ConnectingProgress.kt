/*
 * Immutable ConnectState snapshot of an attempt in progress; every field has a default, so
 * ConnectingProgress() starts at zero indexes and retries, with no timeout.
 */
package app.vpn.connection

data class ConnectingProgress(
    val connectIndex: Int = 0,
    val portIndex: Int = 0,
    val numberOfRetries: Int = 0,
    val data: ConnectionData = ConnectionData(),
    val hasTimedOut: Boolean = false,
) : ConnectState {

    override fun toString(): String =
        "Connecting(connectIndex=$connectIndex, portIndex=$portIndex, numberOfRetries=$numberOfRetries, data=$data, hasTimedOut=$hasTimedOut)"
}
