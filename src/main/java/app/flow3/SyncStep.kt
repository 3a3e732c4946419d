package app.flow3

import app.vpn.connection.ConnectionState2

/**
 * One step of the streak sync, run for each connection state (TokenSyncStep records the day).
 * A suspending function type: the compiled form's raw Function2 (state, continuation) could not be
 * called or implemented from Kotlin, so it is declared here as the callers use it.
 */
fun interface SyncStep {
    suspend operator fun invoke(state: ConnectionState2)
}
