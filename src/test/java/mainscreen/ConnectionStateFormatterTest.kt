/*
 * Builds one ConnectionData whose mode lists two protocols, with a protocol config for
 * OPEN_VPN_UDP only and one template. It then asks ConnectionStateFormatter about
 * ConnectingProgress values at different indices.
 */
package mainscreen

import app.connect3.ConnectProtocol
import app.model2.ConnectMode
import app.model2.Templates
import app.vpn.connection.ConnectingProgress
import app.vpn.connection.ConnectionData
import app.vpn.connection.ConnectionStateFormatter
import app.vpn.connection.ProtocolConfig
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

/**
 * The connect attempt walks the connect mode's protocols by index: the formatter gives the
 * protocol, its port, its timeout and its connect config for the current index.
 */
class ConnectionStateFormatterTest {

    /**
     * Index 0 is SUPER and index 1 is OPEN_VPN_UDP. Only OPEN_VPN_UDP has ports (1194, 443) and a
     * 15000 timeout.
     */
    private val data = ConnectionData(
        connectMode = ConnectMode("auto", "Auto", listOf(ConnectProtocol.SUPER, ConnectProtocol.OPEN_VPN_UDP)),
        protocolConfigs = mapOf(ConnectProtocol.OPEN_VPN_UDP to ProtocolConfig(listOf(1194, 443), 15_000L)),
        templates = Templates.create(mapOf("openvpn_v1_udp" to "client-config")),
    )

    @Test
    fun secondAttemptUsesTheSecondProtocolItsPortAndItsConfig() {
        // connectIndex 1 selects OPEN_VPN_UDP; portIndex 1 selects ports[1], which is 443 rather
        // than 1194.
        val progress = ConnectingProgress(connectIndex = 1, portIndex = 1, data = data)

        assertEquals(ConnectProtocol.OPEN_VPN_UDP, ConnectionStateFormatter.requireServerType(progress))
        assertEquals(443, ConnectionStateFormatter.getServerIndex(progress))
        // getServerPing returns the protocol's configured timeout, 15000.
        assertEquals(15_000L, ConnectionStateFormatter.getServerPing(progress))
        // The config text is the template stored under openvpn_v1_udp.
        assertEquals("client-config", ConnectionStateFormatter.getServerTypeName(progress))
        assertEquals(
            "Connecting(numberOfRetries = 0, hasConnectConfig = true)",
            ConnectionStateFormatter.describe(progress),
        )
    }

    @Test
    fun indexPastTheProtocolsHasNoProtocol() {
        // connectIndex 2 is past the mode's two protocols (indices 0 and 1): the find call and the
        // name lookup return null instead of throwing.
        val progress = ConnectingProgress(connectIndex = 2, data = data)

        assertNull(ConnectionStateFormatter.findServerType(progress))
        assertNull(ConnectionStateFormatter.getServerTypeName(progress))
    }
}
