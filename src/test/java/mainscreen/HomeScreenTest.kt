package mainscreen

import android.os.Looper
import android.view.View
import com.free.vpn.R
import com.free.vpn.screens.main.MainActivity
import androidx.appcompat.app.AlertDialog
import app.commands2.CommandRouter
import app.commands2.ShowConsentScreenCheckCmd
import app.connect3.ConnectMode
import app.dialog.flow.PermissionSessionCounter
import app.flow4.Step
import app.functional.UpdateDataMsg
import app.messages2.ShowGoogleMobileAdsConsentScreenForVipUserMsg
import consent.GoogleMobileAdsConsentSettings
import ei.ConsentMode
import app.connection.ConnectionStateStore
import app.events5.OneTimeEvent
import belnovia.BelnoViaDialog
import privacypolicy.PrivacyPolicyUpdatedDialog
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.koin.core.context.GlobalContext
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import java.time.Duration

/**
 * The home screen runs its own view model: the main screen's messages send main_screen_appears, the
 * screen's start its screen start (and the policy check, one dialog however often it starts), and the browser icon
 * stays hidden while its remote feature is off (its default).
 */
@RunWith(RobolectricTestRunner::class)
class HomeScreenTest {

    @After
    fun stopThisKoin() {
        stopKoin()
    }

    @Test
    fun theHomeScreenLogsItsAppearanceAndHidesTheBrowserIconWhileItsFeatureIsOff() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))

        // The home screen's analytics events go out through its logger ("Home") to the analytics.
        vpnengines.loopUntil { ShadowLog.getLogsForTag("Home").map { it.msg }.let { logs -> listOf("analytics event main_screen_appears", "analytics event screen_start").all { e -> logs.any { it.startsWith(e) } } } }
        val events = ShadowLog.getLogsForTag("Home").map { it.msg }
        assertTrue(events.toString(), events.any { it.startsWith("analytics event main_screen_appears") })
        assertTrue(events.toString(), events.any { it.startsWith("analytics event screen_start") })
        assertEquals(View.GONE, main.findViewById<View>(R.id.browser_icon).visibility)
    }

    @Test
    fun theBrowserIconOffersToConnectFirstAndYesStartsTheConnection() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        main.findViewById<View>(R.id.browser_icon).performClick()
        vpnengines.loopUntil { main.supportFragmentManager.fragments.any { it is BelnoViaDialog } }

        // Not connected: the offer to connect shows before the browser.
        val offer = main.supportFragmentManager.fragments.filterIsInstance<BelnoViaDialog>().single()
        (offer.dialog as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()

        // Yes hands the answer back to the home screen, which asks for the connection.
        val requests = GlobalContext.get().get<ConnectionStateStore>().scope
        vpnengines.loopUntil { (runBlocking { requests.first() } as? OneTimeEvent<*>)?.content == ConnectMode.ConnectModeNone }
        val request = runBlocking { requests.first() } as OneTimeEvent<*>
        assertEquals(ConnectMode.ConnectModeNone, request.content)
    }

    @Test
    fun thePolicyCheckAtEachStartOfTheHomeScreenLeavesOneDialog() {
        // Not agreed: the home screen's start asks for the updated policy's agreement.
        val home = Robolectric.buildActivity(MainActivity::class.java).setup()
        val manager = home.get().supportFragmentManager
        val tag = PrivacyPolicyUpdatedDialog::class.java.name
        vpnengines.loopUntil { manager.findFragmentByTag(tag) != null }
        val first = manager.findFragmentByTag(tag)

        // The splash shown on the app's return covers it and goes back: the check runs at the next start too.
        home.pause().stop().restart().resume()
        vpnengines.loopUntil { manager.findFragmentByTag(tag) !== first }
        assertNotSame(first, manager.findFragmentByTag(tag))
        assertEquals(1, manager.fragments.filterIsInstance<PrivacyPolicyUpdatedDialog>().size)
    }

    @Test
    fun theConsentScreenCheckReadsTheConsentScreenFlagAndTheVipFlagEachInItsPlace() {
        val koin = GlobalContext.get()
        runBlocking {
            // A later session (the notification permission prompt is not waited for); the consent flow asks for its screen.
            koin.get<PermissionSessionCounter>()()
            koin.get<Step>().execute(ConsentMode.DEFAULT, UpdateDataMsg(GoogleMobileAdsConsentSettings(shouldShowConsentScreen = true)))
            val msg = withTimeout(60_000) { koin.get<CommandRouter>().dispatch(ShowConsentScreenCheckCmd).first() }
            // A free user: no VIP, so no consent screen on the home screen.
            assertEquals(ShowGoogleMobileAdsConsentScreenForVipUserMsg(isVipUser = false, isShowCmpScreen = true), msg)
        }
    }
}
