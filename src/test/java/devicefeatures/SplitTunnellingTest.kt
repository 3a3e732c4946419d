/*
 * Exercises split tunnelling through the real screens under Robolectric. A fake browser package is
 * installed first. The app picker is then reached from the main screen via the side menu, or built
 * directly, and the browser's row is switched off there. The first test expects the exclusion list
 * in AppPrefs after the master switch is clicked. The second connects through EngineRun and
 * expects the established VPN interface to disallow the browser. Robolectric only records activity
 * starts, so each screen is built from the intent the previous one started, and Koin is stopped
 * after each test.
 */
package devicefeatures

import android.app.Activity
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.os.Looper
import android.provider.Settings
import android.view.View
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.RecyclerView
import app.base3.AppPrefs
import com.free.base.appmanager.AppsManagerActivity
import com.free.vpn.R
import com.free.vpn.screens.main.MainActivity
import com.quarato.feature.menu.presentation.MenuActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import vpnengines.loopUntil
import org.junit.Test
import vpnengines.EngineRun
import start.ShadowVpnBuilder
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * Split tunnelling from the side menu: an app turned off there is kept out of the VPN once the choice is saved, and
 * leaving the screen stores it for the tunnels.
 */
@RunWith(RobolectricTestRunner::class)
class SplitTunnellingTest {

    @After fun stopThisKoin() { stopKoin() }

    /**
     * Runs every task already queued on the main looper, without moving its clock forward.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Waits for an activity start from `from` and asserts that it targets `type`. It then builds
     * and sets up that activity from the same intent, and runs pending main-thread work before
     * returning it.
     */
    private fun <T : Activity> follow(from: Activity, type: Class<T>): T {
        loopUntil { shadowOf(from).peekNextStartedActivity() != null }
        val next = shadowOf(from).nextStartedActivity
        assertEquals(type.name, next?.component?.className)
        return Robolectric.buildActivity(type, next).setup().get().also { idle() }
    }

    private fun installBrowser() {
        val app = RuntimeEnvironment.getApplication()
        // Stores a fixed secure Android ID in the settings provider before the package is
        // installed.
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "5f2b7c9d1e3a4b60")
        val browser = PackageInfo().apply {
            packageName = "org.example.browser"
            // The application info carries a name and the platform's default icon so the picker
            // has something to show for the row.
            applicationInfo = ApplicationInfo().apply { packageName = "org.example.browser"; icon = android.R.drawable.sym_def_app_icon; name = "Browser" }
        }
        // Registers the package with the shadow package manager, which makes it one of the
        // installed apps the picker can list.
        shadowOf(app.packageManager).installPackage(browser)
    }

    /** The browser's row toggled on the picker; its master switch, which then shows that not all apps use the VPN. */
    private fun turnTheBrowserOff(screen: AppsManagerActivity): SwitchCompat {
        val list = screen.findViewById<RecyclerView>(R.id.recycler_view)
        val all = screen.findViewById<SwitchCompat>(R.id.split_tunnel_switch)
        // The master switch shows the first state (every app in the tunnel) and listens from then on.
        loopUntil { list.adapter!!.itemCount > 0 && all.isChecked }
        // A RecyclerView creates no child views until it is measured and laid out; the 1000 by
        // 2000 frame gives the rows room, so getChildAt can reach the browser's row.
        list.measure(0, 0); list.layout(0, 0, 1000, 2000)
        val row = (0 until list.childCount).map { list.getChildAt(it) }
            .single { it.findViewById<android.widget.TextView>(R.id.label).text.contains("rowser") }
        row.findViewById<SwitchCompat>(R.id.toggle).performClick()
        // Waits for the row's change to reach the master switch, which turns off once an app is
        // left out.
        loopUntil { !all.isChecked }
        return all
    }

    @Test
    fun anAppTurnedOffIsSavedAsLeftOutOfTheVpn() {
        installBrowser()

        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idle()
        main.findViewById<View>(R.id.menu_button).performClick()
        idle()
        val menu = follow(main, MenuActivity::class.java)
        menu.findViewById<View>(R.id.splitTunnellingRow).performClick()
        idle()
        val screen = follow(menu, AppsManagerActivity::class.java)
        val all = turnTheBrowserOff(screen)
        assertFalse("one app is left out", all.isChecked)

        // Clicking the master switch is what makes the choice stored here; the loop then waits for
        // the exclusion list to appear in AppPrefs.
        all.performClick()
        loopUntil { AppPrefs.getSplitExcludedPackages() != null }
        // The stored value is a comma-separated package list, and the browser must be one of its
        // entries.
        assertEquals(true, AppPrefs.getSplitExcludedPackages()?.split(",")?.contains("org.example.browser"))
    }

    @Test
    fun theAppsLeftOutReachTheTunnel() {
        installBrowser()
        // The try and finally stop the engine run even when an assertion fails partway through.
        val run = EngineRun()
        try {
            val picker = Robolectric.buildActivity(AppsManagerActivity::class.java).setup()
            turnTheBrowserOff(picker.get())
            // Leaving the screen stores the choice.
            picker.pause().stop().destroy()
            // Connects, then runs the engine until its status reads Connected.
            run.connectIn("Super")
            run.runUntil { run.status == "Connected" }
            assertEquals("Connected", run.status)
            // The message prints the disallowed list if the check fails; lastEstablished is the
            // last builder the shadow saw establish an interface.
            assertTrue(ShadowVpnBuilder.lastEstablished().disallowedApplications.toString(),
                "org.example.browser" in ShadowVpnBuilder.lastEstablished().disallowedApplications)
        } finally {
            run.stop()
        }
    }
}
