package mainscreen

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.core.widget.doAfterTextChanged
import com.free.vpn.R
import com.free.vpn.screens.main.MainActivity
import com.quarato.feature.vpn.connection.presentation.VpnControlService
import backend.Backend
import vpnengines.loopUntil
import org.junit.After
import serverlocations.startBackend
import serverlocations.stopBackend
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowVpnService
import serverlocations.awaitStartedServices
import serverlocations.goOnline
import java.time.Duration

/** The main screen's connect button asks for the VPN permission, then has the VPN control service connect and disconnect. */
@RunWith(RobolectricTestRunner::class)
class ConnectButtonTest {

    private var backend: Backend? = null

    @After
    fun stopThisKoin() {
        backend?.let { stopBackend(it) }
        stopKoin()
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))

    private fun startedServiceIntents(): List<Intent> {
        val app = shadowOf(RuntimeEnvironment.getApplication())
        return generateSequence { app.nextStartedService }.toList()
    }

    @Test
    fun theButtonConnectsThroughTheVpnControlServiceAndDisconnects() {
        // No prompt: the permission was given before.
        ShadowVpnService.setPrepareResult(null)
        goOnline()
        // The connection's server comes from the stored servers, which the program loads from the backend.
        backend = startBackend()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idle()
        val status = main.findViewById<TextView>(R.id.status)
        assertEquals("Not connected", status.text.toString())

        // The status lines shown, in turn (the connect button's animation runs the looper's frames while the service
        // starts, so the handshake may be over when startCommand returns).
        val shown = mutableListOf<String>()
        status.doAfterTextChanged { shown.add(it.toString()) }
        main.findViewById<View>(R.id.connect_button).performClick()
        val start = awaitStartedServices("com.quarato.ACTION_START_CONNECTION").single { it.action == "com.quarato.ACTION_START_CONNECTION" }
        // Robolectric does not run started services: the test runs the one the screen started.
        val service = Robolectric.buildService(VpnControlService::class.java, start).create().startCommand(0, 1)
        // The service reads the servers that the program loads off the main thread, in real time.
        loopUntil { status.text.toString() == "Connected" }
        assertEquals("Connecting…", shown.dropWhile { it != "Connecting…" }.firstOrNull())
        assertEquals("Connected", status.text.toString())

        main.findViewById<View>(R.id.connect_button).performClick()
        val stop = awaitStartedServices("com.quarato.ACTION_STOP_CONNECTION").single { it.action == "com.quarato.ACTION_STOP_CONNECTION" }
        service.withIntent(stop).startCommand(0, 2)
        vpnengines.loopUntil { status.text.toString() == "Not connected" }
        assertEquals("Not connected", status.text.toString())
    }

    @Test
    fun theFirstTapShowsThePermissionPromptAndACancelConnectsNothing() {
        val prompt = Intent("android.net.vpn.PREPARE")
        ShadowVpnService.setPrepareResult(prompt)
        goOnline()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idle()

        main.findViewById<View>(R.id.connect_button).performClick()
        var shown = shadowOf(main).nextStartedActivityForResult
        // The network and the notification permission are checked first, off the main thread.
        for (step in 0 until 600) {
            if (shown != null) break
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(100)
            shown = shadowOf(main).nextStartedActivityForResult
        }
        assertNotNull("the VPN permission prompt was shown", shown)
        assertEquals(prompt.action, shown.intent.action)
        shadowOf(main).receiveResult(shown.intent, Activity.RESULT_CANCELED, null)
        idle()

        assertNull(startedServiceIntents().firstOrNull { it.action == "com.quarato.ACTION_START_CONNECTION" })
        assertEquals("Not connected", main.findViewById<TextView>(R.id.status).text.toString())
    }
}
