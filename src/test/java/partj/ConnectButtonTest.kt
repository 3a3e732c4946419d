package partj

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.free.vpn.R
import com.free.vpn.screens.main.MainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowVpnService
import java.time.Duration

/** The main screen's connect button asks for the VPN permission, then has the VPN control service connect. */
@RunWith(RobolectricTestRunner::class)
class ConnectButtonTest {

    companion object {
        @JvmStatic
        @BeforeClass
        fun stopEarlierKoin() {
            stopKoin()
        }
    }

    @After
    fun stopThisKoin() {
        stopKoin()
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))

    private fun startedServiceActions(): List<String?> {
        val app = shadowOf(RuntimeEnvironment.getApplication())
        return generateSequence { app.nextStartedService }.map { it.action }.toList()
    }

    @Test
    fun withThePermissionGivenTheButtonStartsTheConnection() {
        // No prompt: the permission was given before.
        ShadowVpnService.setPrepareResult(null)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idle()
        assertEquals("Not connected", main.findViewById<TextView>(R.id.status).text.toString())

        main.findViewById<View>(R.id.connect_button).performClick()
        idle()

        assertEquals(listOf("com.quarato.ACTION_START_CONNECTION"), startedServiceActions().filter { it?.contains("CONNECTION") == true })
        assertEquals("Connecting…", main.findViewById<TextView>(R.id.status).text.toString())
    }

    @Test
    fun theFirstTapShowsThePermissionPromptAndACancelConnectsNothing() {
        val prompt = Intent("android.net.vpn.PREPARE")
        ShadowVpnService.setPrepareResult(prompt)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idle()

        main.findViewById<View>(R.id.connect_button).performClick()
        idle()

        val shown = shadowOf(main).nextStartedActivityForResult
        assertNotNull("the VPN permission prompt was shown", shown)
        assertEquals(prompt.action, shown.intent.action)
        shadowOf(main).receiveResult(shown.intent, Activity.RESULT_CANCELED, null)
        idle()

        assertNull(startedServiceActions().firstOrNull { it == "com.quarato.ACTION_START_CONNECTION" })
        assertEquals("Not connected", main.findViewById<TextView>(R.id.status).text.toString())
    }
}
