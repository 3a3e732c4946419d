package app.analytics2

import app.vpn.connection.ConnectionState2

/**
 * Starts keeping the support SDK's connection tags up to date (the connection info step of [InitCollectInfoTagsUseCase]),
 * and takes each state of the connection (app.connection4.ConnectionStateSync hands them on; ConnectionTagsCollector
 * counts the connected minutes from them).
 */
fun interface ActivityProvider {
    operator fun invoke()

    fun onConnectionStateChanged(state: ConnectionState2) {}
}
