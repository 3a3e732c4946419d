/*
 * Drives the debug and log screens through Robolectric. The tests toggle the debug screen's
 * switches and check the preferences they write, long-press the connect button and catch the
 * LoggerActivity intent, and resolve the debug screen by its intent action. They also open it
 * while the connectivity service lists a network without capabilities. Koin is stopped after each
 * test so its global context does not carry into the next.
 */
package telemetry

import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.widget.EditText
import android.widget.Switch
import android.widget.TextView
import com.free.allconnect.debug.presentation.DebugInfoActivity
import com.free.allconnect.logger.presentation.activity.LoggerActivity
import com.free.vpn.R
import com.google.android.material.tabs.TabLayout
import com.free.vpn.screens.main.MainActivity
import common.PrefsStore
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetwork
import org.robolectric.shadows.ShadowNetworkInfo

/**
 * With the debug screen's log window switch on, a long press on the connect button opens the log screen with its four
 * tabs; the debug screen opens by its action and keeps its switches.
 */
@RunWith(RobolectricTestRunner::class)
class LogScreensTest {

    @After fun stopThisKoin() { stopKoin() }

    @Test
    fun theConnectButtonsLongPressOpensTheLogScreenWhileTheLogWindowSwitchIsOn() {
        val app = RuntimeEnvironment.getApplication()
        // Gives code that reads the device id a fixed value.
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "5f2b7c9d1e3a4b60")
        val debug = Robolectric.buildActivity(DebugInfoActivity::class.java).setup().get()
        // The log window switch is turned on before the main screen is built.
        debug.findViewById<Switch>(R.id.third_switch).performClick()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // One second of looper time lets the main screen finish its start-up work before the long
        // press.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))
        main.findViewById<View>(R.id.connect_button).performLongClick()
        var opened: android.content.Intent? = null
        // generateSequence pulls started intents until nextStartedActivity returns null; other
        // activities started along the way are consumed and skipped.
        vpnengines.loopUntil {
            opened = generateSequence { shadowOf(app).nextStartedActivity }.firstOrNull { it.component?.className == LoggerActivity::class.java.name }
            opened != null
        }
        assertEquals(LoggerActivity::class.java.name, opened?.component?.className)

        // Built from the captured intent so the logger gets the same extras.
        val logger = Robolectric.buildActivity(LoggerActivity::class.java, opened).setup().get()
        val tabs = logger.findViewById<TabLayout>(R.id.tab_layout)
        // Checks the tab order as well as the titles.
        assertEquals(listOf("All", "Open", "IKE", "SuperProto"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })
    }

    @Test
    fun theDebugScreenOpensByItsActionAndKeepsItsSwitches() {
        val app = RuntimeEnvironment.getApplication()
        // setPackage limits resolution to this app's own activities.
        val action = Intent("com.free.allconnect.DEBUG_INFO").setPackage(app.packageName)
        // The manifest must map the action to DebugInfoActivity.
        assertEquals(DebugInfoActivity::class.java.name, app.packageManager.resolveActivity(action, 0)?.activityInfo?.name)

        val debug = Robolectric.buildActivity(DebugInfoActivity::class.java, action).setup().get()
        debug.findViewById<Switch>(R.id.first_switch).performClick()
        // The first switch writes its preference at once.
        assertTrue(PrefsStore.getInstance().getBoolean("key_unblock_ban"))

        // The fixed IP switch holds only once an address is saved.
        debug.findViewById<Switch>(R.id.eighth_switch).performClick()
        // With no address entered, the click is refused: the preference stays false, the switch
        // unchecks and the input shows an error.
        assertFalse(PrefsStore.getInstance().getBoolean("key_enable_fix_ip"))
        assertFalse(debug.findViewById<Switch>(R.id.eighth_switch).isChecked)
        assertEquals("Please input ip", debug.findViewById<EditText>(R.id.third_input).error)
        debug.findViewById<EditText>(R.id.third_input).setText("10.0.0.7")
        // Once an address is entered, the same click sets the preference.
        debug.findViewById<Switch>(R.id.eighth_switch).performClick()
        assertTrue(PrefsStore.getInstance().getBoolean("key_enable_fix_ip"))
    }

    @Test
    fun theDebugScreenOpensWhileAListedNetworkHasNoCapabilities() {
        val app = RuntimeEnvironment.getApplication()
        // A network that disconnected: the system still lists it, without capabilities.
        shadowOf(app.getSystemService(ConnectivityManager::class.java)).addNetwork(
            ShadowNetwork.newInstance(42),
            ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, false, false),
        )
        // Building the screen must not fail on the network that has no capabilities.
        val debug = Robolectric.buildActivity(DebugInfoActivity::class.java).setup().get()
        // The header still includes a network line.
        assertTrue(debug.findViewById<TextView>(R.id.header_text).text.contains("network = "))
    }
}
