/*
 * Two tests check the connection widget. The first accepts the privacy policy, places widget id 7
 * through the shadow AppWidgetManager and sends its update broadcast. It then reads the rendered
 * views, taps the widget and checks the intent to MainActivity. Finally it hands the captured
 * start-connection intent to VpnControlService by hand and waits for the widget's text to change.
 * The second starts MainActivity with the widget's extras and checks that recreate() does not ask
 * for the connection again. backend holds the server started by either test, and @After stops it
 * before Koin.
 */
package devicefeatures

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.free.vpn.R
import com.free.vpn.screens.main.MainActivity
import com.quarato.feature.privacypolicy.impl.ui.PrivacyPolicyActivity
import com.quarato.feature.vpn.connection.presentation.VpnControlService
import com.quarato.feature.widget.vpnConnection.presentation.ConnectionWidgetProvider
import backend.Backend
import vpnengines.loopUntil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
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

/**
 * The home-screen widget: placed, it shows the connection's state; its tap sends the connect to the main screen
 * (vpn_action), which connects through the VPN control service, and the widget follows the state.
 */
@RunWith(RobolectricTestRunner::class)
class ConnectionWidgetTest {

    /**
     * Nullable, so the teardown also works when a test fails before starting the backend.
     */
    private var backend: Backend? = null

    @After
    fun stopThisKoin() {
        backend?.let { stopBackend(it) }
        stopKoin()
    }

    /**
     * A getter, so each use reads the current test's application.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    /** The widget's work runs on background coroutines: the main looper and real time both move on. */
    private fun settle(millis: Long = 1500) {
        // The default of 1500 ms gives 15 rounds, each moving the looper 100 ms and sleeping 100
        // ms of real time.
        repeat((millis / 100).toInt()) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(100)
        }
    }

    /**
     * Reads the view that the shadow manager inflated from the widget's latest remote views.
     */
    private fun widgetText(widgetId: Int, id: Int): String =
        shadowOf(AppWidgetManager.getInstance(app)).getViewFor(widgetId).findViewById<TextView>(id).text.toString()

    @Test
    fun theWidgetShowsTheStateAndItsTapConnects() {
        // A null prepare result means VPN permission is already granted, so no prompt is opened.
        ShadowVpnService.setPrepareResult(null)
        // The connection's server comes from the stored servers, which the program loads from the backend.
        backend = startBackend()
        serverlocations.goOnline()
        // The privacy screen's agree button is pressed first, so the rest of the test runs after
        // that acceptance.
        Robolectric.buildActivity(PrivacyPolicyActivity::class.java).setup().get()
            .findViewById<View>(R.id.agreeButton).performClick()
        settle()

        // The launcher places the widget and the system asks for its first update.
        val provider = ComponentName(app, ConnectionWidgetProvider::class.java)
        // The id 7 is only the widget id that every later lookup and the broadcast use.
        shadowOf(AppWidgetManager.getInstance(app)).bindAppWidgetId(7, provider)
        app.sendBroadcast(
            Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setComponent(provider)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, intArrayOf(7)),
        )
        // Before the first render the lookup can fail. runCatching turns that into null, so the
        // loop keeps waiting.
        loopUntil { runCatching { widgetText(7, com.quarato.feature.widget.vpnConnection.R.id.text_view_description) }.getOrNull() == "Not connected" }
        assertEquals("Not connected", widgetText(7, com.quarato.feature.widget.vpnConnection.R.id.text_view_description))

        // Drains the activities started so far, so the search below finds only what the tap
        // starts.
        generateSequence { shadowOf(app).nextStartedActivity }.toList()
        shadowOf(AppWidgetManager.getInstance(app)).getViewFor(7)
            .findViewById<View>(com.quarato.feature.widget.vpnConnection.R.id.widget_with_all_actions_layout)
            .let { (it.parent as View).performClick() }
        var opened: Intent? = null
        // Other activities may be started meanwhile, so the first one aimed at MainActivity is
        // picked out.
        loopUntil { opened = generateSequence { shadowOf(app).nextStartedActivity }.firstOrNull { it.component?.className == MainActivity::class.java.name }; opened != null }
        assertNotNull("the tap opened the main screen", opened)
        assertEquals("CONNECT", opened!!.getStringExtra("vpn_action"))
        assertEquals("WIDGET", opened!!.getStringExtra("vpn_action_source"))

        Robolectric.buildActivity(MainActivity::class.java, opened).setup()
        // The main screen asks for the connection by starting a service. The intent with the start
        // action is taken from what was captured.
        val start = serverlocations.awaitStartedServices("com.quarato.ACTION_START_CONNECTION").firstOrNull { it.action == "com.quarato.ACTION_START_CONNECTION" }
        assertNotNull("the main screen connected", start)
        // Robolectric records started services without running them, so the control service is
        // built and given the intent here, with flags 0 and start id 1.
        Robolectric.buildService(VpnControlService::class.java, start).create().startCommand(0, 1)
        loopUntil { widgetText(7, com.quarato.feature.widget.vpnConnection.R.id.text_view_description) == "Connected" }
        assertEquals("Connected", widgetText(7, com.quarato.feature.widget.vpnConnection.R.id.text_view_description))
    }

    @Test
    fun aRotationDoesNotRepeatTheWidgetsConnect() {
        ShadowVpnService.setPrepareResult(null)
        backend = startBackend()
        serverlocations.goOnline()
        // The same extras the widget's tap sends.
        val opened = Intent(app, MainActivity::class.java).putExtra("vpn_action", "CONNECT").putExtra("vpn_action_source", "WIDGET")
        val main = Robolectric.buildActivity(MainActivity::class.java, opened).setup()
        assertNotNull(serverlocations.awaitStartedServices("com.quarato.ACTION_START_CONNECTION").firstOrNull { it.action == "com.quarato.ACTION_START_CONNECTION" })

        // A rotation recreates the screen with the same intent: the connect is not asked for again.
        main.recreate()
        // 3000 ms gives 30 rounds for any repeated request to appear.
        settle(3000)
        // Comparing against an empty list prints any start-connection actions that were started
        // again.
        assertEquals(emptyList<String>(), generateSequence { shadowOf(app).nextStartedService }.mapNotNull { it.action }
            .filter { it == "com.quarato.ACTION_START_CONNECTION" }.toList())
    }
}
