/*
 * Drives About us end to end under Robolectric. A privacy policy activity is built first and its
 * router receives the About us marker. The intent that marker starts is replayed to build
 * AboutUsActivity, and that activity's version text, privacy row and debug unlock are then checked
 * in order. Each step reads the application's started-activity queue, so the checks rely on taking
 * intents in the order they were started. Koin is stopped after the test so the global context
 * does not carry over.
 */
package menuscreens

import android.app.AlertDialog
import android.os.Looper
import android.provider.Settings
import android.widget.EditText
import android.widget.TextView
import about.AboutUsScreen
import app.router.ActionLogger
import com.free.base.privacy_policy.PrivacyPolicyInAppActivity
import com.free.base.settings.AboutUsActivity
import com.free.vpn.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import com.quarato.feature.privacypolicy.impl.ui.PrivacyPolicyActivity

/** About us opens through its marker (from a screen's router) and shows the app's name and version; its privacy link opens the in-app page, and three quick taps with the test code open the debug screen. */
@RunWith(RobolectricTestRunner::class)
class AboutUsTest {

    @After fun stopThisKoin() { stopKoin() }

    @Test
    fun aboutUsOpensFromItsMarkerAndLeadsOn() {
        val app = RuntimeEnvironment.getApplication()
        // A fixed ANDROID_ID is put into the secure settings before any activity is built, so
        // every run starts from the same device id.
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "5f2b7c9d1e3a4b60")
        val host = Robolectric.buildActivity(PrivacyPolicyActivity::class.java).setup().get()
        // Runs the main-thread work the host posted during setup before its router is used.
        shadowOf(Looper.getMainLooper()).idle()
        host.router.navigate(ActionLogger(AboutUsScreen))
        var opened: android.content.Intent? = null
        // The queue may hold other starts, such as ones the host made itself. generateSequence
        // pops intents until one names AboutUsActivity or the queue returns null, and the loop
        // repeats that until such an intent turns up.
        vpnengines.loopUntil { opened = generateSequence { shadowOf(app).nextStartedActivity }.firstOrNull { it.component?.className == AboutUsActivity::class.java.name }; opened != null }
        assertEquals(AboutUsActivity::class.java.name, opened?.component?.className)

        // Building with the captured intent gives the activity whatever extras the router put on
        // it.
        val about = Robolectric.buildActivity(AboutUsActivity::class.java, opened).setup().get()
        assertEquals("VPN v1.0", about.findViewById<TextView>(R.id.tvVersion).text.toString())
        about.findViewById<android.view.View>(R.id.llPrivacy).performClick()
        assertEquals(PrivacyPolicyInAppActivity::class.java.name, shadowOf(app).nextStartedActivity?.component?.className)

        // checkIfShowDebugInfo is called directly on the version view, once per tap. After the
        // third call, the latest alert dialog is expected to be the code-entry dialog holding an
        // EditText.
        repeat(3) { about.checkIfShowDebugInfo(about.findViewById(R.id.tvVersion)) }
        val dialog = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog
        (shadowOf(dialog).view as EditText).setText("961234")
        // The positive button submits the typed code. The next started intent is matched by its
        // debug-info action, not by a component.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("com.free.allconnect.DEBUG_INFO", shadowOf(app).nextStartedActivity?.action)
    }
}
