package vpnengines

import clash.Clash
import cymetix.Cymetix
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import start.ShadowTrojan

/**
 * The Super connection's self-check through the tunnel (ProxyController, http://10.8.0.1:11111/whoami.txt, pointed
 * at the backend stand-in by backend.url): when the server does not answer it, the connection is not kept: the
 * engines stop and the screen shows it off.
 */
@RunWith(RobolectricTestRunner::class)
class ProxySelfCheckTest {
    private lateinit var run: EngineRun

    @After
    fun stop() {
        run.stop()
        stopKoin()
    }

    @Test
    fun aFailedCheckThroughTheTunnelEndsTheConnection() {
        run = EngineRun()
        run.backend.down("/whoami.txt")
        run.connectIn("Super")
        run.runUntil { run.status == "Connecting…" }
        run.runUntil { run.status != "Connecting…" && run.status != "Disconnecting…" }

        assertEquals("Not connected", run.status)
        assertNull(ShadowTrojan.running())
        assertNull(Cymetix.running())
        assertNull(Clash.running())
    }
}
