/*
 * Walks the side menu's navigation from the home screen and checks the per-entry new dot. The
 * first test replays each captured intent into a fresh Robolectric activity. Home's menu button
 * yields MenuActivity, whose rows yield AboutUsActivity and SettingsMenuActivity, and the settings
 * screen's privacy row yields the in-app privacy page with its URL extra. The second test takes
 * SyncPermissionPolicy and UsageRecorderPort from the global Koin context once the app is set up.
 * It shows that recording a use of an entry turns its dot off.
 */
package menuscreens

import android.os.Looper
import android.provider.Settings
import android.view.View
import app.menu2.DeviceSecurityMode
import com.free.base.privacy_policy.PrivacyPolicyInAppActivity
import com.free.base.settings.AboutUsActivity
import com.free.vpn.screens.main.MainActivity
import com.free.vpn.R
import com.quarato.feature.menu.presentation.MenuActivity
import com.quarato.feature.menu.presentation.SettingsMenuActivity
import com.quarato.feature.privacypolicy.impl.ui.PrivacyPolicyActivity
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
import org.robolectric.Shadows.shadowOf
import sync.usage.SyncPermissionPolicy
import sync.usage.UsageRecorderPort

/**
 * The side menu opens from the home screen's menu button; its About us row leads to About us, its settings icon to
 * the settings menu, whose privacy row opens the in-app privacy page.
 */
@RunWith(RobolectricTestRunner::class)
class SideMenuTest {

    @After fun stopThisKoin() { stopKoin() }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun menuOpensAndItsEntriesLeadOn() {
        val app = RuntimeEnvironment.getApplication()
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "5f2b7c9d1e3a4b60")
        val host = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idle()
        // Home may start activities during its own setup; they are discarded so the next intent
        // read is the menu's.
        while (shadowOf(app).nextStartedActivity != null) Unit
        host.findViewById<View>(R.id.menu_button).performClick()
        // Reads the home activity's own queue, waiting for the start the click causes.
        vpnengines.loopUntil { shadowOf(host).peekNextStartedActivity() != null }
        val opened = shadowOf(host).nextStartedActivity
        assertEquals(MenuActivity::class.java.name, opened?.component?.className)

        // Passing the captured intent keeps any extras home put on it.
        val menu = Robolectric.buildActivity(MenuActivity::class.java, opened).setup().get()
        idle()
        // The Wi-Fi protection entry is offered only when its remote feature is on; here it is off.
        assertEquals(View.GONE, menu.findViewById<View>(R.id.wifiProtectionRow).visibility)
        menu.findViewById<View>(R.id.aboutUsRow).performClick()
        vpnengines.loopUntil { shadowOf(menu).peekNextStartedActivity() != null }
        assertEquals(AboutUsActivity::class.java.name, shadowOf(menu).nextStartedActivity?.component?.className)

        menu.findViewById<View>(R.id.ivSettings).performClick()
        vpnengines.loopUntil { shadowOf(menu).peekNextStartedActivity() != null }
        val settingsIntent = shadowOf(menu).nextStartedActivity
        assertEquals(SettingsMenuActivity::class.java.name, settingsIntent?.component?.className)
        val settings = Robolectric.buildActivity(SettingsMenuActivity::class.java, settingsIntent).setup().get()
        // No wait follows this click; the privacy page intent is read from the queue right away.
        settings.findViewById<View>(R.id.scrollSectionTitleText).performClick()
        val page = shadowOf(settings).nextStartedActivity
        assertEquals(PrivacyPolicyInAppActivity::class.java.name, page?.component?.className)
        // The URL extra must equal the privacyPolicy string resource.
        assertEquals(settings.getString(R.string.privacyPolicy), page?.getStringExtra("URL"))
    }

    /** A menu entry offered to the user carries its "new" dot until the user taps it. */
    @Test
    fun entryDotStaysUntilTapped() {
        val app = RuntimeEnvironment.getApplication()
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "5f2b7c9d1e3a4b60")
        Robolectric.buildActivity(PrivacyPolicyActivity::class.java).setup()
        val koin = GlobalContext.get()
        val dots = koin.get<SyncPermissionPolicy>()
        runBlocking {
            // Before any use is recorded, the dot follows the lambda's answer: false gives no dot
            // and true gives one.
            assertFalse(dots.checkSyncPermission(DeviceSecurityMode.WIDGET) { false }.showIndicatorOnMenuItem)
            assertTrue(dots.checkSyncPermission(DeviceSecurityMode.WIDGET) { true }.showIndicatorOnMenuItem)
            // After one recorded use of WIDGET, the dot stays off even though the lambda still
            // returns true.
            koin.get<UsageRecorderPort>().recordUsage(DeviceSecurityMode.WIDGET)
            assertFalse(dots.checkSyncPermission(DeviceSecurityMode.WIDGET) { true }.showIndicatorOnMenuItem)
        }
    }
}
