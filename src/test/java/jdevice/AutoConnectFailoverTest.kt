package jdevice

import android.net.ConnectivityManager
import app.connect3.ConnectProtocol
import app.flow4.Fetcher
import app.vpn.connection.ConnectionInfoStoreKey
import app.vpn.connection.ConnectionInfoStoreState
import com.free.vpn.screens.main.ConnectFailedActivity
import engines.TunnelEngine
import jengines.EngineRun
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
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

    /** In IKEv2 mode both ports fail: the connect-failed screen opens, and the attempts are recorded. */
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
        // Each failed attempt is recorded (UpdateConnectionFailedAttemptIfNecessaryCmd).
        val fetcher = GlobalContext.get().get<Fetcher>()
        fun attempts() = runBlocking { fetcher.fetch<ConnectionInfoStoreState>(ConnectionInfoStoreKey.INSTANCE).first().failedConnectionAttempts }
        run.runUntil { attempts().size == 2 }
        assertEquals(listOf("UNREACHABLE", "UNREACHABLE"), attempts().map { it.reason })
        assertEquals(setOf("us-tx-1.vpn.localhost" to ConnectProtocol.IKEV2), attempts().map { it.host to it.connectProtocol }.toSet())
    }
}
