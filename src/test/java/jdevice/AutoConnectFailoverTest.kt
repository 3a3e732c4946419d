package jdevice

import android.net.ConnectivityManager
import com.free.vpn.screens.main.ConnectFailedActivity
import engines.TunnelEngine
import jengines.EngineRun
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The control service's own failure handling (AutoConnectFailureHandler): in Auto mode an attempt that reaches no
 * server goes on to the protocol's next port, then to the mode's next protocol, which connects.
 */
@RunWith(RobolectricTestRunner::class)
class AutoConnectFailoverTest {
    companion object {
        @JvmStatic @BeforeClass fun stopEarlierKoin() { stopKoin() }
    }

    private lateinit var run: EngineRun

    @After fun stop() {
        run.stop()
        stopKoin()
    }

    @Test
    fun anAttemptThatFailsGoesOnToTheNextProtocolOfTheMode() {
        run = EngineRun()
        val engine = GlobalContext.get().get<TunnelEngine>()
        val connectivity = run.app.getSystemService(ConnectivityManager::class.java)
        val network = connectivity.activeNetworkInfo

        run.connectIn("Auto")
        // The network goes once the connect button's check passed, before the service connects.
        val started = parts.awaitStartedServices("com.quarato.ACTION_START_CONNECTION")
        shadowOf(connectivity).setActiveNetworkInfo(null)
        started.forEach { run.start(it) }
        // IKEv2, the mode's first, reaches the server on neither of its ports; the next attempt is OpenVPN over TCP,
        // and the network is back.
        run.runUntil { engine.endpoint == "us-tx-1.vpn.localhost:4500" }
        assertEquals("us-tx-1.vpn.localhost:4500", engine.endpoint)
        run.runUntil { engine.endpoint == "us-tx-1.vpn.localhost:443/tcp" }
        assertEquals("us-tx-1.vpn.localhost:443/tcp", engine.endpoint)
        shadowOf(connectivity).setActiveNetworkInfo(network)
        run.runUntil { run.status == "Connected" }

        assertEquals("Connected", run.status)
        assertEquals("us-tx-1.vpn.localhost:443/tcp", engine.endpoint)
    }

    @Test
    fun theLastAttemptThatFailsOpensTheConnectFailedScreen() {
        run = EngineRun()
        val connectivity = run.app.getSystemService(ConnectivityManager::class.java)

        run.connectIn("IKEv2")
        val started = parts.awaitStartedServices("com.quarato.ACTION_START_CONNECTION")
        shadowOf(connectivity).setActiveNetworkInfo(null)
        started.forEach { run.start(it) }
        // IKEv2 reaches the server on neither of its ports: the mode has no other protocol, the connect failed.
        run.runUntil { shadowOf(run.main).peekNextStartedActivity()?.component?.className == ConnectFailedActivity::class.java.name }
        assertEquals(ConnectFailedActivity::class.java.name, shadowOf(run.main).nextStartedActivity?.component?.className)
    }
}
