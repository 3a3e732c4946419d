/*
 * Runs the pick-and-connect path against a started backend. MainActivity's location row opens
 * ServerListActivity for a result, and the test builds that list from the same intent. It taps the
 * row for one location and hands the finished list's result code and intent back to the main
 * screen. It then runs the start-connection intent this produces. The connection is read from the
 * Koin-held state flow named vpnConnectionState, and the started-service queue must be empty at
 * the end.
 */
package mainscreen

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import app.vpn.connection.ConnectionState2
import com.free.vpn.R
import com.free.vpn.screens.main.MainActivity
import com.quarato.feature.serverlist.presentation.ServerListActivity
import com.quarato.feature.vpn.connection.presentation.VpnControlService
import connect.di.vpnConnectionState
import kotlinx.coroutines.flow.MutableStateFlow
import backend.Backend
import vpnengines.loopUntil
import org.junit.After
import serverlocations.startBackend
import serverlocations.stopBackend
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowVpnService
import java.time.Duration

/** The main screen's location row opens the server list; the location picked there is the one the connection goes to. */
@RunWith(RobolectricTestRunner::class)
class LocationRowTest {

    private var backend: Backend? = null

    @After
    fun stopThisKoin() {
        // Stopped only when the test got as far as starting one.
        backend?.let { stopBackend(it) }
        stopKoin()
    }

    /**
     * Advances the main looper by the given looper time, 500 ms by default.
     */
    private fun idle(ms: Long = 500) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    @Test
    fun aPickedLocationIsConnectedTo() {
        // A null prepare result means no permission prompt, so the later start goes straight to
        // the service intent.
        ShadowVpnService.setPrepareResult(null)
        serverlocations.goOnline()
        val app = RuntimeEnvironment.getApplication()
        // The server list and its Frankfurt row come from this backend.
        backend = startBackend()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idle()

        main.findViewById<View>(R.id.fastest_location).performClick()
        // The row reads the connection's state first.
        loopUntil { shadowOf(main).peekNextStartedActivityForResult() != null }
        val opened = shadowOf(main).nextStartedActivityForResult
        assertEquals(ServerListActivity::class.java.name, opened.intent.component?.className)

        // A tap on a location picks it through the list's own rules, and Android hands the list's result back.
        val list = Robolectric.buildActivity(ServerListActivity::class.java, opened.intent).setup().get()
        // The list loads its rows asynchronously, so the test waits for the location's row before
        // tapping it.
        loopUntil { serverlocations.serverRow(list, "de-frankfurt-1") != null }
        serverlocations.serverRow(list, "de-frankfurt-1")!!.performClick()
        // The list sets its result as it finishes, so the test waits for isFinishing before
        // reading it.
        loopUntil { list.isFinishing }
        // Passes the list's result code and intent to the main screen, as Android would on return.
        shadowOf(main).receiveResult(opened.intent, shadowOf(list).resultCode, shadowOf(list).resultIntent)
        idle()

        // single with a predicate fails if no started intent, or more than one, carries the start
        // action.
        val start = serverlocations.awaitStartedServices("com.quarato.ACTION_START_CONNECTION").single { it.action == "com.quarato.ACTION_START_CONNECTION" }
        Robolectric.buildService(VpnControlService::class.java, start).create().startCommand(0, 1)
        // The connection state is the MutableStateFlow registered in Koin under the
        // vpnConnectionState qualifier.
        val connection = GlobalContext.get().get<MutableStateFlow<ConnectionState2>>(vpnConnectionState)
        // Connecting runs asynchronously, so the test loops until the state is Connected.
        loopUntil { connection.value is ConnectionState2.Connected }
        // The list's server of that location (Frankfurt, Germany), which the row shows; the connect started once.
        assertEquals("DE", (connection.value as ConnectionState2.Connected).vpnServer.code)
        // The row's text updates after the connection does, so the test waits for the picked
        // location's name.
        loopUntil { main.findViewById<TextView>(R.id.status_text).text.toString() == "de-frankfurt-1" }
        assertEquals("de-frankfurt-1", main.findViewById<TextView>(R.id.status_text).text.toString())
        // nextStartedService drains the queue: an empty list means no other service start is left
        // unread.
        assertEquals(emptyList<Intent>(), generateSequence { shadowOf(app).nextStartedService }.toList())
    }
}
