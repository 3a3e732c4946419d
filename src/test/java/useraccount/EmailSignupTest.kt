/*
 * Exercises the e-mail sign-up dialog over a main screen. signUp opens the dialog through the
 * Router, types the address, continues, confirms, and returns the first title shown after the
 * loading one. One test expects the created-account title and checks that the address and a
 * non-empty token land in Preferences. The other registers the address through TokenService first,
 * so the dialog reports that an account already exists.
 */
package useraccount

import android.os.Looper
import android.widget.EditText
import android.widget.TextView
import app.prefs.PreferenceKeys
import app.prefs.Preferences
import app.router.ActionLogger
import app.router.Router
import app.signup.navigation.SignupDialogKey
import app.signup3.EmailSignupDialog
import com.free.vpn.R
import com.free.vpn.screens.main.MainActivity
import java.time.Duration
import navigation.host.FragmentNavHost
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import vpnengines.awaitValue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.parameter.parametersOf
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import serverlocations.BackendRule
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import serverlocations.awaitWhileLooping

/**
 * The one-click e-mail sign-up dialog (route SignupDialogKey): the address typed, confirmed and registered with
 * the account service, whose token the app keeps; an address that has an account is told so.
 */
@RunWith(RobolectricTestRunner::class)
class EmailSignupTest {
    @get:Rule val backend = BackendRule()

    @Before
    fun start() {
        val app = RuntimeEnvironment.getApplication()
    }

    /** Opens the dialog over the main screen, types [email], continues and confirms; the status title it ends on. */
    private fun signUp(email: String): String {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The Router is resolved with the main screen's FragmentNavHost so the dialog is shown in
        // that activity.
        GlobalContext.get().get<Router> { parametersOf(FragmentNavHost(main)) }.navigate(ActionLogger(SignupDialogKey))
        // The dialog is found by its fragment tag; the nullable cast yields null until it is
        // added, and throws if the fragment has another type.
        val dialog = awaitValue { main.supportFragmentManager.findFragmentByTag("OneClickSignupDialog") as EmailSignupDialog? }!!
        val input = awaitValue { dialog.view?.findViewById<EditText>(R.id.email_input) }!!
        input.setText(email)
        dialog.requireView().findViewById<TextView>(R.id.continue_button).performClick()
        // The confirm step appears only after continue is pressed.
        val confirm = awaitValue { dialog.view?.findViewById<TextView>(R.id.secondary_button) }!!
        // The confirm step must echo the typed address.
        assertEquals(email, dialog.requireView().findViewById<TextView>(R.id.email_view).text.toString())
        confirm.performClick()
        val loading = main.getString(R.string.signup_email_confirm_title)
        // The loading title is skipped, so the first other title is the outcome.
        return awaitValue { dialog.view?.findViewById<TextView>(R.id.title_view)?.text?.toString()?.takeIf { it != loading } }!!
    }

    @Test
    fun theTypedAddressGetsAnAccountWhoseTokenTheAppKeeps() {
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.signup_account_created_title), signUp("new@mail.example"))

        val preferences = GlobalContext.get().get<Preferences>()
        assertEquals("new@mail.example", awaitWhileLooping { preferences.get(PreferenceKeys.email, "") })
        // The token's value is not known to the test, so only its presence is checked.
        assertTrue(awaitWhileLooping { preferences.get(PreferenceKeys.userTokenKey, "") }.isNotEmpty())
    }

    @Test
    fun anAddressThatHasAnAccountIsToldSo() {
        // Registering first makes the address already known to the account service when the dialog
        // submits it.
        awaitWhileLooping {
            GlobalContext.get().get<token.TokenService>().register(apiinterface.entities.RegisterCustomerRequestBody("taken@mail.example", "", "1.0", "en"))
        }

        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.signup_email_exists_title), signUp("taken@mail.example"))
    }
}
