package vpnengines

import engines.TunnelEngine
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner

/**
 * IKEv2 and OpenVPN connect through the program's commands (ConnectIkeV2Cmd, ConnectOpenVpnCmd) and their launchers:
 * the engine gets the server of the connection's data (FetchConnectionDataCmd: the fastest location's from the stored
 * list that serves the protocol, us-dallas-1 for IKEv2, us-newyork-1 for OpenVPN TCP, which us-dallas-1 does not serve;
 * the protocol's first port) and OpenVPN's transport, reports Connected, and a second tap stops it.
 */
@RunWith(RobolectricTestRunner::class)
class IkeV2OpenVpnEngineTest {
    private lateinit var run: EngineRun

    @After
    fun stop() {
        run.stop()
        stopKoin()
    }

    private fun connectsAndStops(mode: String, endpoint: String) {
        run = EngineRun()
        val engine = GlobalContext.get().get<TunnelEngine>()
        run.connectIn(mode)
        run.runUntil { run.status == "Connected" }

        assertEquals("Connected", run.status)
        assertEquals(endpoint, engine.endpoint)

        run.tapConnect()
        run.runUntil { run.status == "Not connected" }
        assertEquals("Not connected", run.status)
        assertNull(engine.endpoint)
    }

    @Test
    fun ikev2ConnectsToTheListsServerAndStops() = connectsAndStops("IKEv2", "us-tx-1.vpn.localhost:500")

    @Test
    fun openVpnTcpConnectsToTheListsServerAndStops() = connectsAndStops("OpenVPN TCP", "us-ny-1.vpn.localhost:443/tcp")
}
