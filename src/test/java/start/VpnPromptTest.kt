package start

import android.content.Intent
import android.view.View
import android.widget.TextView
import com.free.vpn.R
import com.free.vpn.screens.main.MainActivity
import com.quarato.feature.main.presentation.connect.vpnpermission.VpnPermissionActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import serverlocations.BackendRule

/**
 * The first connect from the start: the system's VPN prompt shows over the home screen; allowed, the VPN connects; when
 * another app's VPN is always on, the system refuses it at once and the guidance to turn that one off opens.
 */
@RunWith(RobolectricTestRunner::class)
class VpnPromptTest {
    @get:Rule val backend = BackendRule()

    private val start = StartApp()

    @After fun clear() { System.clearProperty("start.vpn") }

    /** Opens the home screen and taps connect. */
    private fun connect(): MainActivity {
        serverlocations.goOnline()
        StartApp.askForVpn()
        val main = start.open(Intent(RuntimeEnvironment.getApplication(), MainActivity::class.java)) as MainActivity
        main.findViewById<View>(R.id.connect_button).performClick()
        return main
    }

    @Test
    fun theFirstConnectAsksForTheVpnAndConnectsOnceAllowed() {
        val main = connect()
        start.runUntil { start.vpnPrompt != null }
        val status = main.findViewById<TextView>(R.id.status)
        assertEquals("Not connected", status.text.toString())

        start.tap("permission:allow")
        start.runUntil { status.text.toString() == "Connected" }

        assertEquals("Connected", status.text.toString())
    }

    @Test
    fun anotherAppsAlwaysOnVpnOpensTheGuidanceToTurnItOff() {
        System.setProperty("start.vpn", "other")
        connect()
        start.runUntil { start.topActivity() is VpnPermissionActivity }

        assertTrue(start.topActivity() is VpnPermissionActivity)
        assertEquals("connect_process", start.topActivity()!!.intent.getStringExtra("from"))
    }
}
