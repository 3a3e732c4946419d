package serverlocations

import android.os.Looper
import android.widget.TextView
import app.router.ActionLogger
import com.free.allconnect.location.IpInfoActivity
import com.free.vpn.R
import com.quarato.feature.privacypolicy.impl.ui.PrivacyPolicyActivity
import iplocation.IpLocationScreen
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * What is my IP: the screen opens through its marker and shows the address and location that the stand-in's IP
 * checker answered for this machine.
 */
@RunWith(RobolectricTestRunner::class)
class IpInfoScreenTest {
    @get:Rule val backend = BackendRule()

    @Test
    fun theScreenShowsTheAddressAndLocationThatTheCheckerServed() {
        val app = RuntimeEnvironment.getApplication()

        val host = Robolectric.buildActivity(PrivacyPolicyActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        host.router.navigate(ActionLogger(IpLocationScreen))
        var opened: android.content.Intent? = null
        // generateSequence drains every started intent that is pending, so intents for other
        // activities are consumed and dropped while the loop looks for IpInfoActivity.
        vpnengines.loopUntil { opened = generateSequence { shadowOf(app).nextStartedActivity }.firstOrNull { it.component?.className == IpInfoActivity::class.java.name }; opened != null }
        val screen = Robolectric.buildActivity(IpInfoActivity::class.java, opened).setup().get()

        val ip = screen.findViewById<TextView>(R.id.text_ip)
        // At most 600 rounds, each 100 ms of looper time plus 100 ms of real sleep, so about a
        // minute of wall time; the loop ends as soon as the address is non-empty.
        for (step in 0 until 600) {
            if (ip.text.isNotEmpty()) break
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100))
            Thread.sleep(100)
        }
        // If the loop ran out without an answer, the address is still empty and this check fails.
        assertEquals("127.0.0.1", ip.text.toString())
        assertEquals("New York", screen.findViewById<TextView>(R.id.text_city).text.toString())
        assertEquals("United States", screen.findViewById<TextView>(R.id.text_country).text.toString())
    }
}
