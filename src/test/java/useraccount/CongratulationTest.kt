package useraccount

import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.TextView
import app.prefs.PreferenceKeys
import app.prefs.Preferences
import com.free.vpn.R
import com.free.vpn.screens.main.MainActivity
import com.quarato.base.navigation.androiddeeplink.presentation.activity.DeepLinkActivity
import com.quarato.feature.congratulation.presentation.CongratulationActivity
import com.quarato.feature.signin.signup.presentation.SignInSignUpActivity
import com.quarato.feature.splash.presentation.activity.SplashActivity
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import vpnengines.awaitValue
import vpnengines.loopUntil
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import serverlocations.BackendRule
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import serverlocations.awaitWhileLooping

/**
 * The congratulation screen from its link: a subscriber without an account is asked to create one, which syncs
 * the subscription to the account and opens the account's sign-up page; a free user goes on to the main screen.
 */
@RunWith(RobolectricTestRunner::class)
class CongratulationTest {
    @get:Rule val backend = BackendRule()

    @Before
    fun start() {
        val app = RuntimeEnvironment.getApplication()
    }

    private fun idle(ms: Long = 100) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /** The next screen that [activity] starts, past the splash that the program shows over its first screen. */
    private fun next(activity: android.app.Activity): Intent =
        awaitValue { shadowOf(activity).nextStartedActivity?.takeIf { it.component?.className != SplashActivity::class.java.name } }!!

    /** The screen that the congratulation link leads to. */
    private fun openLink(): Intent {
        val link = Robolectric.buildActivity(DeepLinkActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse("vpnsuper:///congratulations"))).setup().get()
        return awaitValue { shadowOf(link).nextStartedActivity }!!
    }

    @Test
    fun aSubscriberIsAskedToCreateTheAccountOfTheSubscription() {
        // The subscription registered on this device (AuthGate), not yet synced to the account
        val preferences = GlobalContext.get().get<Preferences>()
        awaitWhileLooping {
            preferences.put(PreferenceKeys.isPremium, true)
            preferences.put(PreferenceKeys.subscriptionToken, "purchase-token-1")
            preferences.put(PreferenceKeys.subscriptionId, "subs.month12.premium")
        }
        val started = openLink()
        assertEquals(CongratulationActivity::class.java.name, started.component?.className)
        val screen = Robolectric.buildActivity(CongratulationActivity::class.java, started).setup().get()
        val button = screen.findViewById<TextView>(R.id.actionButton)
        loopUntil { button.text.toString() == screen.getString(R.string.congratulation_create_account) }
        assertEquals(screen.getString(R.string.congratulation_create_account), button.text.toString())

        button.performClick()
        val page = next(screen)

        assertEquals(SignInSignUpActivity::class.java.name, page.component?.className)
        assertTrue(page.getStringExtra("key_url")!!.contains("/en/supersignin?data="))
        loopUntil { awaitWhileLooping { preferences.get(PreferenceKeys.isSubscriptionSynced, false) } }
        assertTrue(awaitWhileLooping { preferences.get(PreferenceKeys.isSubscriptionSynced, false) })
    }

    @Test
    fun aFreeUserGoesOnToTheMainScreen() {
        val screen = Robolectric.buildActivity(CongratulationActivity::class.java, openLink()).setup().get()

        assertEquals(MainActivity::class.java.name, next(screen).component?.className)
    }
}
