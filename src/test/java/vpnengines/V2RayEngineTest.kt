package vpnengines

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import service.V2RayVpnService
import start.ShadowLibV2ray
import start.ShadowVpnBuilder

/**
 * V2Ray mode connects through the program's own V2RayVpnService: the control service hands the start to the V2Ray
 * launcher with the location's server and the list's V2Ray config; the core (native stand-in) runs that config with
 * the server filled in, has the service open its tun interface, the server is checked through the tunnel (whoami)
 * and the connection reported Connected; a second tap stops the core and the service.
 */
@RunWith(RobolectricTestRunner::class)
class V2RayEngineTest {
    private lateinit var run: EngineRun

    @After
    fun stop() {
        run.stop()
        stopKoin()
    }

    @Test
    fun v2rayModeConnectsThroughItsOwnServiceAndStops() {
        run = EngineRun()
        run.connectIn("V2Ray")
        run.runUntil { run.status == "Connected" }

        assertEquals("Connected", run.status)
        assertNotNull("the V2Ray service ran", run.services[V2RayVpnService::class.java.name])
        val server = ShadowLibV2ray.runningConfig()!!.getJSONArray("outbounds").getJSONObject(0)
            .getJSONObject("settings").getJSONArray("vnext").getJSONObject(0)
        assertEquals("us-ny-1.vpn.localhost", server.getString("address"))
        assertEquals(10443, server.getInt("port"))
        val tun = ShadowVpnBuilder.lastEstablished()
        assertEquals(listOf("10.10.10.1/30"), tun.addresses)
        assertTrue(tun.routes.contains("104.16.0.0/13"))

        run.tapConnect()
        run.runUntil { run.status == "Not connected" }
        assertEquals("Not connected", run.status)
        assertNull(ShadowLibV2ray.runningConfig())
    }
}
