package useraccount

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import apiinterface.entities.RegisterCustomerRequestBody
import app.dorbeto.DorbeToDialogFragment
import app.sources.SignInSource
import com.free.vpn.R
import com.free.vpn.screens.main.MainActivity
import com.quarato.feature.menu.presentation.MenuActivity
import kotlinx.coroutines.flow.first
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import serverlocations.BackendRule
import org.robolectric.RuntimeEnvironment
import serverlocations.awaitWhileLooping
import start.StartApp
import token.TokenService

/**
 * Multi-device, run as the start runs it: the side menu's "Secure other devices" (its remote feature on) goes back to
 * the main screen with the user's type (a signed-in subscriber's from the account's token and the store's purchase),
 * the dialog shows for it, and its "send me the instructions" asks the account service to e-mail the download links.
 */
@RunWith(RobolectricTestRunner::class)
class MultiDeviceTest {
    @get:Rule val backend = BackendRule()

    private val start = StartApp()

    /** The remote config with the multi-device entry on, and [more]. */
    private fun remoteConfig(vararg more: Pair<String, String>) =
        StartApp.activateRemoteConfig(mapOf("feature_ab_3043_secure_devices" to """{"enabled":true,"country_list":["*"]}""", *more))

    /** Opens the main screen, then the menu from its menu button. */
    private fun openMenu(): Pair<MainActivity, MenuActivity> {
        val main = start.open(Intent(RuntimeEnvironment.getApplication(), MainActivity::class.java)) as MainActivity
        main.findViewById<View>(R.id.menu_button).performClick()
        start.runUntil { start.topActivity() is MenuActivity }
        return main to start.topActivity() as MenuActivity
    }

    /** Taps the menu's multi-device entry, which closes the menu with the user's type; the dialog that the main screen shows. */
    private fun dialogFromEntry(): Pair<MainActivity, DorbeToDialogFragment> {
        val (main, menu) = openMenu()
        val entry = menu.findViewById<View>(R.id.secureOtherDevicesLayout)
        // The entry takes the user that the menu has read (its account hint shows until then).
        start.runUntil { entry.isShown && !menu.findViewById<View>(R.id.accountHintView).isShown }
        entry.performClick()
        return main to dialogOn(main)
    }

    /** The dialog that the main screen shows once the menu's result came back. */
    private fun dialogOn(main: MainActivity): DorbeToDialogFragment {
        start.runUntil { main.supportFragmentManager.findFragmentByTag("DorbeToDialog")?.view != null }
        return main.supportFragmentManager.findFragmentByTag("DorbeToDialog") as DorbeToDialogFragment
    }

    /** Taps the dialog's "send me the instructions"; the snackbar's text. */
    private fun sendInstructions(main: MainActivity, dialog: DorbeToDialogFragment): String {
        val button = dialog.requireView().findViewById<TextView>(R.id.action_button)
        assertEquals(main.getString(R.string.secade_send_me_instructions_screenB), button.text.toString())
        button.performClick()
        var snackbar: TextView? = null
        start.runUntil { snackbar = main.findViewById(com.google.android.material.R.id.snackbar_text); snackbar != null }
        return snackbar!!.text.toString()
    }

    @Test
    fun aFreeUserIsOfferedPremiumForAllDevices() {
        remoteConfig()
        val (main, dialog) = dialogFromEntry()
        val button = dialog.requireView().findViewById<TextView>(R.id.action_button)

        assertEquals(main.getString(R.string.secade_get_secade_free), button.text.toString())
    }

    @Test
    fun aSignedInSubscriberIsSentTheInstructions() {
        // The account's multi-platform sign-in on for every country (the remote config's entry)
        remoteConfig("feature_ab_1726_multiplatform" to """{"isEnabled":"true","extra":{"mpfCountries":["*"],"signInCountries":["*"]}}""")
        payTheStore()
        val token = awaitWhileLooping {
            GlobalContext.get().get<TokenService>().register(RegisterCustomerRequestBody("user@mail.example", "", "1.0", "en"))
        }.getOrThrow().userToken!!
        awaitWhileLooping { GlobalContext.get().get<SignInSource>()(token).first() }
        val (main, dialog) = dialogFromEntry()
        val text = sendInstructions(main, dialog)

        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.secade_email_sent), text)
    }

    /** A signed-up subscriber's type from the menu while the device holds no account token: the account service refuses. */
    @Test
    fun withoutAnAccountTheInstructionsAreNotSent() {
        remoteConfig()
        val (main, menu) = openMenu()
        menu.setResult(Activity.RESULT_OK, Intent().putExtra("extra_secure_all_devices_user_type", "premium_logged_in"))
        menu.finish()
        val text = sendInstructions(main, dialogOn(main))

        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.secade_email_failed), text)
    }
}
