/*
 * Drives the Wi-Fi protection screen under Robolectric. The screen is reached either through
 * openProtectionScreen or through the controller it wraps when a test must recreate or pause the
 * screen: build MainActivity, click the menu button, build the MenuActivity it started, then click
 * the protection row. Robolectric does not start activities itself, so each hop builds the next
 * activity from the intent the previous one recorded. Each test grants or withholds location and
 * clicks the toggle. It then reads the outcome from the toggle and from the ConsentFlow state
 * fetched from Koin's global container.
 */
package wifiprotection

import android.Manifest
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.widget.CompoundButton
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import app.connection6.ConsentFlow
import com.free.vpn.R
import com.free.vpn.screens.main.MainActivity
import com.quarato.feature.menu.presentation.MenuActivity
import com.quarato.feature.zendera.presentation.activity.ZendeRaActivity
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** Unsecure Wi-Fi protection: the side menu's protection row opens its screen, whose toggle turns it on. */
@RunWith(RobolectricTestRunner::class)
class WifiProtectionTest {

    /**
     * Koin's GlobalContext is static and outlives the application Robolectric builds for each
     * test, so stopping it here keeps the next test from reusing this test's container.
     */
    @After fun stopThisKoin() { stopKoin() }

    /**
     * Each pass runs what is queued on the main looper and then sleeps 20 ms, so work on other
     * threads can post back; 20 passes give about 400 ms of real time.
     */
    private fun idle() {
        repeat(20) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    private fun openProtectionScreen(): ZendeRaActivity = openProtectionController().get()

    private fun openProtectionController(): ActivityController<ZendeRaActivity> {
        val app = RuntimeEnvironment.getApplication()
        // Fixes ANDROID_ID before MainActivity starts, so anything the app reads from it is the
        // same in every run.
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "5f2b7c9d1e3a4b60")
        val host = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idle()
        // Pops every intent started while MainActivity set up, so the next one left is the one the
        // menu click starts.
        while (shadowOf(app).nextStartedActivity != null) Unit
        host.findViewById<View>(R.id.menu_button).performClick()
        // peek leaves the intent queued, so nextStartedActivity on the next line still receives
        // it.
        vpnengines.loopUntil { shadowOf(host).peekNextStartedActivity() != null }
        val menu = Robolectric.buildActivity(MenuActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        idle()
        menu.findViewById<View>(R.id.wifiProtectionRow).performClick()
        vpnengines.loopUntil { shadowOf(menu).peekNextStartedActivity() != null }
        val opened = shadowOf(menu).nextStartedActivity
        // Fails here, with the class name, if the row started anything other than ZendeRaActivity.
        assertEquals(ZendeRaActivity::class.java.name, opened?.component?.className)
        // Returns the controller already set up and idled, so callers can recreate, pause or
        // resume that same screen.
        return Robolectric.buildActivity(ZendeRaActivity::class.java, opened).setup().also { idle() }
    }

    /**
     * The dialog is a child fragment of whatever fragment fills fragment_container, looked up by
     * its tag; the result is null while the dialog is not shown.
     */
    private fun locationDialog(screen: ZendeRaActivity) =
        screen.supportFragmentManager.findFragmentById(R.id.fragment_container)?.childFragmentManager?.findFragmentByTag("location_permission") as DialogFragment?

    private fun stored() = runBlocking { GlobalContext.get().get<ConsentFlow>().invoke().first() }

    @Test
    fun toggleTurnsProtectionOnOnceItsPermissionsAreGiven() {
        // Location is granted before the screen opens, so the toggle's click finds it already
        // given.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val screen = openProtectionScreen()
        val toggle = screen.findViewById<CompoundButton>(R.id.toggle)
        // In a fresh application the protection starts off.
        assertFalse(toggle.isChecked)
        // The screen tells what the protection does.
        assertEquals(screen.getString(R.string.wifi_screen_summary), screen.findViewById<TextView>(R.id.summary).text.toString())

        toggle.performClick()
        // The stored flag and the toggle are both awaited before the assertions below read them.
        vpnengines.loopUntil { stored().isEnabled && toggle.isChecked }

        val state = stored()
        assertTrue(state.isEnabled)
        // The stored state must record both permissions, not just the enabled flag.
        assertTrue(state.notificationPermissionGranted && state.locationPermissionGranted)
        assertTrue(toggle.isChecked)
        // Turning the protection on shows the settings message as the latest toast.
        assertEquals(screen.getString(R.string.wifi_settings_message), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun withoutLocationTheToggleAsksAndCancelLeavesItOff() {
        // No location grant here, so clicking the toggle raises the location dialog.
        val screen = openProtectionScreen()
        val toggle = screen.findViewById<CompoundButton>(R.id.toggle)

        toggle.performClick()
        vpnengines.loopUntil { locationDialog(screen) != null }
        val dialog = locationDialog(screen)!!
        (dialog.dialog as AlertDialog).getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
        // Lets the cancel's effects run on the main looper before the checks.
        idle()

        assertFalse(toggle.isChecked)
        assertFalse(stored().isEnabled)
    }

    @Test
    fun turningTheScreenWhileTheLocationDialogAsksKeepsTheRequest() {
        // Keeps the controller so the same screen can be recreated and then paused and resumed.
        val controller = openProtectionController()
        controller.get().findViewById<CompoundButton>(R.id.toggle).performClick()
        vpnengines.loopUntil { locationDialog(controller.get()) != null }

        // Turning the device makes the screen, and the dialog on it, anew; the user then allows.
        controller.recreate()
        idle()
        val screen = controller.get()
        // The !! fails the test if the recreated screen did not bring the dialog back.
        val dialog = locationDialog(screen)!!
        // Granted before Allow is clicked, so the request that follows finds the permission given.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        (dialog.dialog as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // The system's prompt pauses the screen, which goes on when it comes back.
        controller.pause().resume()
        // Looked up on the recreated instance that controller.get() returned, not the one clicked
        // before recreation.
        val toggle = screen.findViewById<CompoundButton>(R.id.toggle)
        vpnengines.loopUntil { stored().isEnabled && toggle.isChecked }

        assertTrue(stored().isEnabled)
        assertTrue(toggle.isChecked)
    }
}
