/*
 * Merges connected server entries into an initial list by host.
 */
package filter

import app.connect3.Server

internal fun List<Server>.mergeWith(connected: List<Server>): List<Server> =
    toMutableList().apply {
        // A match takes the connected entry but keeps the initial port, protocol and connection
        // time. Unmatched entries stay as is, and with duplicate hosts the first connected match
        // wins.
        replaceAll { initServerConfig ->
            connected.find { connectedServerConfig ->
                connectedServerConfig.host == initServerConfig.host
            }?.copy(
                port = initServerConfig.port,
                connectProtocol = initServerConfig.connectProtocol,
                connectedAtMillis = initServerConfig.connectedAtMillis,
            ) ?: initServerConfig
        }
    }
