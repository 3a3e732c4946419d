package vpnengines

import android.content.Context
import android.telephony.TelephonyManager
import clash.Clash
import cymetix.Cymetix
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import start.ShadowTrojan
import start.ShadowVpnBuilder

/**
 * On a device whose SIM is from China, a Super connection runs the rule-based proxy (ClashVpnController): the Clash
 * core gets its rules and country database in its home directory, takes the local server as its upstream and the
 * tunnel goes to its SOCKS listener, with its DNS and routes on the tun interface.
 */
@RunWith(RobolectricTestRunner::class)
class ClashRulesTest {
    private lateinit var run: EngineRun

    @After
    fun stop() {
        run.stop()
        stopKoin()
    }

    @Test
    fun inChinaTheClashCoreRunsBetweenTheTunnelAndTheLocalServer() {
        val telephony = RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        shadowOf(telephony).setSimCountryIso("cn")
        run = EngineRun()
        run.connectIn("Super")
        run.runUntil { run.status == "Connected" }

        assertEquals("Connected", run.status)
        val clash = Clash.running()!!
        assertTrue(File(clash.homeDir, "config.yaml").readText().contains("GEOIP,CN,DIRECT"))
        assertTrue(File(clash.homeDir, "Country.mmdb").isFile)
        assertEquals("127.0.0.1:${ShadowTrojan.running()!!.getInt("local_port")}", clash.trojanProxyServer)
        assertEquals(clash.socksListener, Cymetix.running()?.socks5Server)
        assertEquals("198.18.0.1/16", Cymetix.running()?.fakeIPRange)
        val tun = ShadowVpnBuilder.lastEstablished()
        assertEquals(listOf("198.18.255.255"), tun.dnsServers)
        assertEquals(listOf("0.0.0.0/1", "128.0.0.0/1", "198.18.0.0/16"), tun.routes)

        run.tapConnect()
        run.runUntil { run.status == "Not connected" }
        assertEquals(null, Clash.running())
    }
}
