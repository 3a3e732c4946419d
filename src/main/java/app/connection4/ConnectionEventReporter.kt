/*
 * Turns connection state changes into analytics events. A Connected state sends one success event
 * named by protocol. A Disabled state is skipped when its reason is Other or VpnRevoked. Otherwise
 * the reporter reads the latest pre-connection parameters from the context holder, builds one
 * ServerDetails and sends three events with it: the base failure, the failure with its reason, and
 * the retry count. Any other state sends nothing.
 */
package app.connection4

import app.handler.ContextHolder
import app.connection.getText
import app.vpn.connection.ConnectionState2
import app.connect3.ConnectProtocol
import app.vpn.connection.ServerSelection
import feed.sync.EventSink
import kotlinx.coroutines.flow.first
import serverlogs.entity.ServerDetails

class ConnectionEventReporter(
    private val eventLogger: ContextHolder,
    private val analytics: EventSink,
) : ConnectionStateTracker {
    /**
     * Gives the suffix for event names, e.g. V2RAY gives "connect_failed_supx". A null protocol
     * gives an empty suffix, so the name ends in a bare underscore ("connect_success_").
     */
    private fun prefixOf(cp: ConnectProtocol?): String = when (cp) {
        ConnectProtocol.OPEN_VPN_TCP -> "openvpn_tcp"
        ConnectProtocol.OPEN_VPN_UDP -> "openvpn_udp"
        ConnectProtocol.IKEV2 -> "ikev2"
        ConnectProtocol.SUPER -> "super"
        ConnectProtocol.V2RAY -> "supx"
        null -> ""
    }

    private suspend fun getEvent(prefix: String): ServerDetails {
        // Takes only the first value of the context flow, so this suspends until the store has
        // emitted once.
        val lastPreConnectionParams = eventLogger.getContext().first()
        return ServerDetails(
            id = lastPreConnectionParams.host,
            protocol = prefix,
            port = lastPreConnectionParams.port,
            selection = feedSourceOf(lastPreConnectionParams.host, lastPreConnectionParams.isAutoSelectedServer)
        )
    }

    // Serial name of the server selection, empty when no host is known
    private fun feedSourceOf(host: String, isAutoSelectedServer: Boolean): String {
        if (host.isEmpty()) return ""
        val serverSelection = if (isAutoSelectedServer) ServerSelection.AUTO_PICKED else ServerSelection.MANUAL
        // Reads the element name at the enum's ordinal from the serializer descriptor, so any
        // serial-name override on the entry is used instead of the Kotlin name.
        return ServerSelection.serializer().descriptor.getElementName(serverSelection.ordinal)
    }

    private fun shouldSuppressFailureAnalytics(disabled: ConnectionState2.Disabled): Boolean {
        // Failures with these two reasons send no events at all, neither details nor retries.
        return disabled.reason == ConnectionState2.Disabled.DisabledReason.Other ||
                disabled.reason == ConnectionState2.Disabled.DisabledReason.VpnRevoked
    }

    override suspend fun invoke(connectionState: ConnectionState2) {
        if (connectionState is ConnectionState2.Connected) {
            val prefix = prefixOf(connectionState.connectProtocol)
            analytics.track("connect_success_$prefix")
        } else if (connectionState is ConnectionState2.Disabled) {
            if (shouldSuppressFailureAnalytics(connectionState))
                return

            val prefix = prefixOf(connectionState.connectProtocol)

            val event =
                "connect_failed_$prefix"

            // One ServerDetails is built and shared by all three failure events, so they carry the
            // same host, port and selection.
            val serverDetails = getEvent(prefix = prefix)

            analytics.track(event, serverDetails = serverDetails)

            val reason = connectionState.reason.getText(true)

            // The reason text from getText(true) becomes part of the event name, e.g.
            // "connect_failed_ikev2_reason_<text>".
            analytics.track("${event}_reason_$reason", serverDetails = serverDetails)

            // The retry count is passed as connectionStatus rather than being put into the event
            // name.
            analytics.track(
                "connect_failed_retries",
                connectionStatus = connectionState.numberOfRetries,
                serverDetails = serverDetails
            )
        }
    }

    companion object
}
