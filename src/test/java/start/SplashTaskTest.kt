package start

import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.view.View
import androidx.appcompat.app.AlertDialog
import app.dialog.flow.PermissionSessionCounter
import app.router.ActionLogger
import app.quitdialog.QuitConfirmDialog
import com.free.vpn.R
import com.free.vpn.screens.main.MainActivity
import com.google.android.gms.ads.AdActivity
import com.quarato.base.navigation.androiddeeplink.presentation.activity.DeepLinkActivity
import com.quarato.feature.fenteno.presentation.activity.FentenoPaywallActivity
import com.quarato.feature.privacypolicy.impl.ui.PrivacyPolicyActivity
import com.quarato.feature.splash.presentation.activity.SplashActivity
import adverts.cacheAnInterstitial
import adverts.close
import kotlinx.coroutines.runBlocking
import launch.LaunchParams
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import serverlocations.BackendRule

/**
 * The splash, run from the start as Android keeps it: it leaves the task once another screen covers it, so Quit on the
 * first run's privacy policy leaves the app; a link on a fresh start opens one splash (one privacy policy), and the
 * link's own screen comes to the top before the app's first screens, its entry gone. The splash on the app's return
 * ends after its ad, back on the screen it covered.
 */
@RunWith(RobolectricTestRunner::class)
class SplashTaskTest {
    @get:Rule val backend = BackendRule()

    private val app = RuntimeEnvironment.getApplication()
    private val start = StartApp()

    /** The activities created, by class, and those not yet destroyed. */
    private val created get() = start.created.map { it.javaClass }
    private val alive get() = start.created.filter { !it.isDestroyed }

    private fun link(uri: String) = Intent(Intent.ACTION_VIEW, Uri.parse(uri)).setPackage(app.packageName)

    @Test
    fun quitOnTheFirstRunsPrivacyPolicyLeavesTheApp() {
        start.open(app.packageManager.getLaunchIntentForPackage(app.packageName)!!)
        start.runUntil { start.topActivity() is PrivacyPolicyActivity && alive.none { it is SplashActivity } }
        val policy = start.topActivity() as PrivacyPolicyActivity

        policy.findViewById<View>(R.id.disagreeButton).performClick()
        start.runUntil { policy.supportFragmentManager.fragments.any { it is QuitConfirmDialog } }
        val quit = policy.supportFragmentManager.fragments.filterIsInstance<QuitConfirmDialog>().single()
        (quit.requireDialog() as AlertDialog).getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        start.runUntil { alive.isEmpty() }

        assertNull(start.topActivity())
        assertTrue(alive.isEmpty())
    }

    @Test
    fun aLinkOnAFreshStartOpensOneSplashAndOnePrivacyPolicy() {
        start.open(link("vpnsuper:///notification/click_notification_sync_servers"))
        start.runUntil { start.topActivity() is PrivacyPolicyActivity && alive.none { it is SplashActivity } }

        assertEquals(1, created.count { it == SplashActivity::class.java })
        assertEquals(1, created.count { it == PrivacyPolicyActivity::class.java })
    }

    @Test
    fun aLinksScreenComesToTheTopBeforeTheAppsFirstScreens() {
        start.open(link("vpnsuper:///subscriptions"))
        start.runUntil { start.topActivity() is FentenoPaywallActivity && alive.none { it is DeepLinkActivity } }

        assertTrue(start.topActivity() is FentenoPaywallActivity)
        // The link's entry has gone (it routed the link), and the first run's privacy policy waits below.
        assertTrue(alive.none { it is DeepLinkActivity })
        assertEquals(0, created.count { it == PrivacyPolicyActivity::class.java })
    }

    @Test
    fun theSplashOnTheAppsReturnGoesBackToTheScreenItCoversAfterItsAd() {
        // A later session: the ads do not wait for the notification permission prompt.
        runBlocking { GlobalContext.get().get<PermissionSessionCounter>()() }
        start.open(app.packageManager.getLaunchIntentForPackage(app.packageName)!!)
        start.runUntil { start.topActivity() is PrivacyPolicyActivity }
        start.topActivity()!!.findViewById<View>(R.id.agreeButton).performClick()
        start.runUntil { start.topActivity() is MainActivity }
        val main = start.topActivity() as MainActivity

        // The app comes back: the splash opens over the screen the user was on and shows its interstitial.
        cacheAnInterstitial("splash-unit")
        main.router.navigate(ActionLogger(LaunchParams(isLoadOnlyLaunch = true)))
        start.runUntil { start.topActivity() is AdActivity }
        (start.topActivity() as AdActivity).close()
        start.runUntil { alive.none { it is SplashActivity || it is AdActivity } }

        assertEquals(main, start.topActivity())
        assertTrue(alive.none { it is SplashActivity })
    }
}
