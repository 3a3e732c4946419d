package devicefeatures

import android.net.ConnectivityManager
import app.connect3.ConnectProtocol
import app.flow4.Fetcher
import app.vpn.connection.ConnectionInfoStoreKey
import app.vpn.connection.ConnectionInfoStoreState
import android.view.View
import com.free.vpn.R
import com.free.vpn.screens.main.ConnectFailedActivity
import com.quarato.feature.serverlist.presentation.ServerListActivity
import engines.TunnelEngine
import vpnengines.EngineRun
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The control service's own failure handling (AutoConnectFailureHandler): in Auto mode an attempt that reaches no
 * server goes on to the protocol's next port, then to the mode's next protocol, which connects; once all failed, the
 * connect-failed screen opens, and a location picked from it is the one the next connect goes to.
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
        val started = serverlocations.awaitStartedServices("com.quarato.ACTION_START_CONNECTION")
        shadowOf(connectivity).setActiveNetworkInfo(null)
        started.forEach { run.start(it) }
        // IKEv2, the mode's first, reaches the server on neither of its ports; the next attempt is the mode's next
        // protocol that the server (us-dallas-1: IKEv2 and OpenVPN UDP) serves, and the network is back.
        run.runUntil { engine.endpoint == "us-tx-1.vpn.localhost:4500" }
        assertEquals("us-tx-1.vpn.localhost:4500", engine.endpoint)
        run.runUntil { engine.endpoint == "us-tx-1.vpn.localhost:1194/udp" }
        assertEquals("us-tx-1.vpn.localhost:1194/udp", engine.endpoint)
        shadowOf(connectivity).setActiveNetworkInfo(network)
        run.runUntil { run.status == "Connected" }

        assertEquals("Connected", run.status)
        assertEquals("us-tx-1.vpn.localhost:1194/udp", engine.endpoint)
    }

    /** In IKEv2 mode both ports fail: the connect-failed screen opens, the attempts are recorded, and a pick there is connected to. */
    @Test
    fun theLastAttemptThatFailsOpensTheConnectFailedScreenWhosePickIsConnectedTo() {
        run = EngineRun()
        val engine = GlobalContext.get().get<TunnelEngine>()
        val connectivity = run.app.getSystemService(ConnectivityManager::class.java)
        val network = connectivity.activeNetworkInfo

        run.connectIn("IKEv2")
        val started = serverlocations.awaitStartedServices("com.quarato.ACTION_START_CONNECTION")
        shadowOf(connectivity).setActiveNetworkInfo(null)
        started.forEach { run.start(it) }
        // IKEv2 reaches the server on neither of its ports: the mode has no other protocol, the connect failed.
        run.runUntil { shadowOf(run.main).peekNextStartedActivity()?.component?.className == ConnectFailedActivity::class.java.name }
        val failed = shadowOf(run.main).nextStartedActivity
        assertEquals(ConnectFailedActivity::class.java.name, failed.component?.className)
        // Each failed attempt is recorded (UpdateConnectionFailedAttemptIfNecessaryCmd).
        val fetcher = GlobalContext.get().get<Fetcher>()
        fun attempts() = runBlocking { fetcher.fetch<ConnectionInfoStoreState>(ConnectionInfoStoreKey.INSTANCE).first().failedConnectionAttempts }
        run.runUntil { attempts().size == 2 }
        assertEquals(listOf("UNREACHABLE", "UNREACHABLE"), attempts().map { it.reason })
        assertEquals(setOf("us-tx-1.vpn.localhost" to ConnectProtocol.IKEV2), attempts().map { it.host to it.connectProtocol }.toSet())

        // Change server, a pick (its result goes back to the failed screen, which reads none): the next connect goes to it.
        shadowOf(connectivity).setActiveNetworkInfo(network)
        val screen = Robolectric.buildActivity(ConnectFailedActivity::class.java, failed).setup().get()
        screen.findViewById<View>(R.id.connect_failed_change_server).performClick()
        val list = Robolectric.buildActivity(ServerListActivity::class.java, shadowOf(screen).nextStartedActivity).setup().get()
        run.runUntil { serverlocations.serverRow(list, "us-newyork-1") != null }
        serverlocations.serverRow(list, "us-newyork-1")!!.performClick()
        run.runUntil { run.status == "Connected" }
        assertEquals("Connected", run.status)
        assertEquals("us-ny-1.vpn.localhost:500", engine.endpoint)
    }
}
