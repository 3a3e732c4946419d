package useraccount

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.TextView
import apiinterface.entities.RegisterCustomerRequestBody
import app.prefs.PreferenceKeys
import app.prefs.Preferences
import app.sources.SignInSource
import app.subscription4.Counter
import com.free.vpn.screens.subscription.SubscriptionActivity
import java.util.Base64
import kotlinx.coroutines.flow.first
import com.free.vpn.R
import com.free.vpn.screens.account.AccountActivity
import com.free.vpn.screens.main.MainActivity
import com.quarato.base.navigation.androiddeeplink.presentation.activity.DeepLinkActivity
import com.quarato.feature.menu.presentation.MenuActivity
import com.quarato.feature.signin.signup.presentation.SignInSignUpActivity
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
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
import start.StartApp
import token.TokenService

/**
 * The account screen from the side menu: a free user's plans and the account's sign-in page (offered by the remote
 * config's multi-platform feature); the token that the page sends back to the app's link signs the user in and asks
 * for the account's devices, and signing out leaves the device without the account; a device that shares another's
 * expired subscription is sent to the subscription screen.
 */
@RunWith(RobolectricTestRunner::class)
class AccountTest {
    @get:Rule val backend = BackendRule()

    @Before
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        // The remote config's multi-platform feature offers the account's sign-up and sign-in in every country
        StartApp.activateRemoteConfig(mapOf("feature_ab_1726_multiplatform" to
            """{"isEnabled": "true", "extra": {"mpfCountries": ["*"], "signInCountries": ["*"]}}"""))
        loopUntil { awaitWhileLooping { preferences().get(PreferenceKeys.signInEnabled, false) } }
        assertTrue(awaitWhileLooping { preferences().get(PreferenceKeys.signInEnabled, false) })
    }

    private fun preferences() = GlobalContext.get().get<Preferences>()

    private fun idle(ms: Long = 500) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /** The account screen as the side menu's account row opens it. */
    private fun openAccount(): AccountActivity {
        val menu = Robolectric.buildActivity(MenuActivity::class.java).setup().get()
        idle()
        menu.findViewById<View>(R.id.myAccountRow).performClick()
        var started: Intent? = null
        loopUntil { shadowOf(menu).nextStartedActivity?.also { started = it } != null }
        assertEquals(AccountActivity::class.java.name, started!!.component?.className)
        val account = Robolectric.buildActivity(AccountActivity::class.java, started).setup().get()
        // The user's state is drawn once it is read: the block of a user who has not signed in, or a signed-in one's
        loopUntil { visible(account, R.id.lnr_premium) || visible(account, R.id.cl_user_info) }
        assertTrue(visible(account, R.id.lnr_premium) || visible(account, R.id.cl_user_info))
        return account
    }

    private fun visible(activity: Activity, id: Int): Boolean {
        val view = activity.findViewById<View>(id)
        return view.isShown
    }

    @Test
    fun aFreeUserSeesThePlansAndOpensTheAccountsSignInPage() {
        val account = openAccount()
        assertEquals(account.getString(R.string.see_premium_plans), account.findViewById<TextView>(R.id.tv_get_premium).text.toString())
        assertTrue(visible(account, R.id.tv_sign_in))

        account.findViewById<View>(R.id.tv_sign_in).performClick()
        var page: Intent? = null
        loopUntil { shadowOf(account).nextStartedActivity?.also { page = it } != null }

        assertEquals(SignInSignUpActivity::class.java.name, page!!.component?.className)
        val url = page!!.getStringExtra("key_url")!!
        assertTrue(url, url.contains("/en/supersignin?data="))
    }

    @Test
    fun theTokenThePageSendsBackSignsInAndSigningOutLeavesTheAccount() {
        val token = awaitWhileLooping {
            GlobalContext.get().get<TokenService>().register(RegisterCustomerRequestBody("user@mail.example", "", "1.0", "en"))
        }.getOrThrow().userToken!!

        // The page's redirect: the app's link with the token, taken by the deep-link screen
        val link = Robolectric.buildActivity(DeepLinkActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse("vpnsuper://signin?userToken=$token"))).setup().get()
        var toSignIn: Intent? = null
        loopUntil { shadowOf(link).nextStartedActivity?.also { toSignIn = it } != null }
        assertEquals(SignInSignUpActivity::class.java.name, toSignIn!!.component?.className)
        val signIn = Robolectric.buildActivity(SignInSignUpActivity::class.java, toSignIn).setup().get()
        var toMain: Intent? = null
        loopUntil { shadowOf(signIn).nextStartedActivity?.also { toMain = it } != null }
        assertEquals(MainActivity::class.java.name, toMain!!.component?.className)
        Robolectric.buildActivity(MainActivity::class.java, toMain).setup()
        // The user read from the token is kept field by field, its token expiry last
        loopUntil { awaitWhileLooping { preferences().get(PreferenceKeys.tokenExpiry, 0L) } != 0L }
        assertNotEquals(0L, awaitWhileLooping { preferences().get(PreferenceKeys.tokenExpiry, 0L) })

        // The account's devices, asked for with the fresh token: this one
        loopUntil { GlobalContext.get().get<Counter>().current() == 1 }
        assertEquals(1, GlobalContext.get().get<Counter>().current())
        val account = openAccount()
        assertEquals("user@mail.example", account.findViewById<TextView>(R.id.tv_premium_email).text.toString())

        account.findViewById<View>(R.id.tv_sign_out).performClick()
        loopUntil { visible(account, R.id.tv_get_premium) }
        assertTrue(visible(account, R.id.tv_get_premium))
        assertEquals("", awaitWhileLooping { preferences().get(PreferenceKeys.email, "") })
        assertEquals("", awaitWhileLooping { preferences().get(PreferenceKeys.userTokenKey, "") })
    }

    @Test
    fun aNewLinkIsTheOneHandedOnAgainWhenTheUserComesBack() {
        val link = { token: String -> Intent(Intent.ACTION_VIEW, Uri.parse("vpnsuper://signin?userToken=$token")) }
        val signIn = Robolectric.buildActivity(SignInSignUpActivity::class.java, link("first")).setup()
        signIn.newIntent(link("second"))
        signIn.pause().stop().restart().start().resume()
        idle()
        // The last screen started (the return's) carries the newer link's token
        assertEquals("second", shadowOf(signIn.get()).nextStartedActivity.getStringExtra("key_user_token"))
    }

    @Test
    fun aDeviceSharingAnExpiredSubscriptionIsSentToTheSubscriptionScreen() {
        // The account's token for this device: a customer's expired subscription, bought on another device
        val claims = """{"status_date":0,"device_id":"","external_customer_id":"c","sub_pl":"Android","isRootDevice":false,
            "premium":false,"all_roles":["customer"],"id":"c","exp":0,"iat":0,"plan":"monthly","email":"user@mail.example",
            "status":"expired","tid":""}"""
        val token = "e30." + Base64.getUrlEncoder().withoutPadding().encodeToString(claims.toByteArray()) + "."
        awaitWhileLooping { GlobalContext.get().get<SignInSource>()(token).first() }

        val account = openAccount()
        account.findViewById<View>(R.id.tv_resubscribe).performClick()
        var screen: Intent? = null
        loopUntil { shadowOf(account).nextStartedActivity?.also { screen = it } != null }

        assertEquals(SubscriptionActivity::class.java.name, screen!!.component?.className)
    }
}
