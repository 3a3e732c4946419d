package vpnengines

import android.content.Intent
import android.net.VpnService
import android.os.IBinder
import android.os.Parcel
import com.quarato.feature.vpn.superproto.presentation.SuperProtoService
import cymetix.Cymetix
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import start.ShadowTrojan
import start.ShadowVpnBuilder

/**
 * Super mode connects through the program's own VpnService (SuperProtoService): the control service hands the start
 * to the Super launcher with the location's server from the server list; the service opens its tun interface, starts
 * the local server (native stand-in) and the tunnel to it, checks the server through the tunnel (whoami, here the
 * backend stand-in) and reports Connected; a second tap stops it all.
 */
@RunWith(RobolectricTestRunner::class)
class SuperEngineTest {
    private lateinit var run: EngineRun

    @After
    fun stop() {
        run.stop()
        stopKoin()
    }

    @Test
    fun superModeConnectsThroughItsOwnServiceAndStops() {
        run = EngineRun()
        run.connectIn("Super")
        run.runUntil { run.status == "Connected" }

        assertEquals("Connected", run.status)
        assertNotNull("the Super service ran", run.services[SuperProtoService::class.java.name])
        val trojan = ShadowTrojan.running()!!
        // The fastest location that serves Super (the list's fastest, us-dallas-1, serves IKEv2 and OpenVPN UDP only).
        assertEquals("us-ny-1.vpn.localhost", trojan.getString("remote_addr"))
        assertEquals(8443, trojan.getInt("remote_port"))
        assertEquals("127.0.0.1:${trojan.getInt("local_port")}", Cymetix.running()?.socks5Server)
        assertEquals(listOf("0.0.0.0/0"), ShadowVpnBuilder.lastEstablished().routes)

        run.tapConnect()
        run.runUntil { run.status == "Not connected" }
        assertEquals("Not connected", run.status)
        assertNull(ShadowTrojan.running())
        assertNull(Cymetix.running())
    }

    /** Another app's VPN is switched on: Android revokes this one through the binder it bound, and the connection stops. */
    @Test
    fun aRevokedVpnStopsTheConnection() {
        run = EngineRun()
        run.connectIn("Super")
        run.runUntil { run.status == "Connected" }
        assertEquals("Connected", run.status)

        val service = run.services[SuperProtoService::class.java.name]!!.get() as SuperProtoService
        service.onBind(Intent(VpnService.SERVICE_INTERFACE)).transact(IBinder.LAST_CALL_TRANSACTION, Parcel.obtain(), null, IBinder.FLAG_ONEWAY)
        run.runUntil { ShadowTrojan.running() == null }
        assertNull(ShadowTrojan.running())
        assertNotEquals("Connected", run.status)
    }
}
