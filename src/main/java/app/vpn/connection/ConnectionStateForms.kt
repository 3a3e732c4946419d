@file:JvmName("ConnectionStateForms")

package app.vpn.connection

// The attempt's protocol, port, timeout and connect config in the extension form that the service's messages call
// (OnVpnPasswordReceivedMsg); ConnectionStateFormatter holds them.

fun ConnectingProgress.requireServerType() = ConnectionStateFormatter.requireServerType(this)

fun ConnectingProgress.getServerIndex() = ConnectionStateFormatter.getServerIndex(this)

fun ConnectingProgress.getServerPing() = ConnectionStateFormatter.getServerPing(this)

fun ConnectingProgress.getServerTypeName(): String? = ConnectionStateFormatter.getServerTypeName(this)

/** A Disabled state with [reason], for the Java messages (Disabled's constructor takes a Duration, which Java cannot pass). */
fun disabledState(reason: ConnectionState2.Disabled.DisabledReason) = ConnectionState2.Disabled(reason)
