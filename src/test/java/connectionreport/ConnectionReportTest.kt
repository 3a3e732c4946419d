package connectionreport

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.free.vpn.R
import com.free.vpn.screens.main.MainActivity
import com.free.vpn.screens.main.MeldaZoActivity
import com.quarato.feature.vpn.connection.presentation.VpnControlService
import backend.Backend
import vpnengines.loopUntil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowVpnService
import serverlocations.startBackend
import serverlocations.stopBackend
import java.time.Duration

/** A connect that comes up opens the connection report (with the server connected to), which Back closes; the disconnection the user asks for opens it again, as the stopped one. */
@RunWith(RobolectricTestRunner::class)
class ConnectionReportTest {

    private var backend: Backend? = null

    @After
    fun stopThisKoin() {
        backend?.let { stopBackend(it) }
        stopKoin()
    }

    private fun idleFor(seconds: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

    private fun startedService(action: String): Intent {
        val app = shadowOf(RuntimeEnvironment.getApplication())
        return serverlocations.awaitStartedServices(action).single { it.action == action }
    }

    private fun report(intent: Intent): MeldaZoActivity {
        assertEquals(MeldaZoActivity::class.java.name, intent.component?.className)
        return Robolectric.buildActivity(MeldaZoActivity::class.java, intent).setup().get().also { idleFor(1) }
    }

    private fun MeldaZoActivity.text(id: Int) = findViewById<TextView>(id).text.toString()

    private fun MeldaZoActivity.title() = findViewById<View>(R.id.includeSummary).findViewById<TextView>(R.id.priceView).text.toString()

    @Test
    fun theReportOpensOnConnectedAndAfterTheUsersDisconnection() {
        ShadowVpnService.setPrepareResult(null)
        serverlocations.goOnline()
        // The connection's server comes from the stored servers, which the program loads from the backend.
        backend = startBackend()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idleFor(1)

        main.findViewById<View>(R.id.connect_button).performClick()
        idleFor(1)
        val service = Robolectric.buildService(VpnControlService::class.java, startedService("com.quarato.ACTION_START_CONNECTION"))
            .create().startCommand(0, 1)
        loopUntil { main.findViewById<TextView>(R.id.status).text.toString() == "Connected" }
        var opened: Intent? = null
        loopUntil { opened = shadowOf(main).nextStartedActivity; opened != null }
        val started = report(opened!!)
        loopUntil { started.text(R.id.headerText) == "Connected" }
        assertEquals("CONNECT", started.intent.action)
        assertEquals("Connected", started.text(R.id.headerText))
        assertEquals("Connection report", started.title())
        // The server connected to, as the stored servers hold it: its alias and host.
        loopUntil { started.text(R.id.valueOneView) == "us-dallas-1" }
        assertEquals("us-dallas-1", started.text(R.id.valueOneView))
        assertEquals("us-tx-1.vpn.localhost", started.text(R.id.valueSixView))
        // Back closes the report (the paywall after it is not due).
        started.onBackPressedDispatcher.onBackPressed()
        // The check behind Back reads its store off the main thread.
        loopUntil { started.isFinishing }
        assertTrue(started.isFinishing)

        main.findViewById<View>(R.id.connect_button).performClick()
        service.withIntent(startedService("com.quarato.ACTION_STOP_CONNECTION")).startCommand(0, 2)
        loopUntil { opened = shadowOf(main).nextStartedActivity; opened != null }
        val stopped = report(opened!!)
        loopUntil { stopped.text(R.id.headerText) == "Disconnected" && stopped.text(R.id.bodyText).startsWith("Duration") }
        assertEquals("DISCONNECT", stopped.intent.action)
        assertEquals("Disconnected", stopped.text(R.id.headerText))
        assertEquals("Disconnection report", stopped.title())
        // The stopped report shows how long the connection lasted (the stand-in engine connects in 1.5 s).
        assertEquals(true, stopped.text(R.id.bodyText).startsWith("Duration 00:00:0"))
    }
}
