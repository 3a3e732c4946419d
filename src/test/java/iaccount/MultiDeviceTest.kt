package iaccount

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import apiinterface.entities.RegisterCustomerRequestBody
import app.dorbeto.DorbeToDialogFragment
import app.sources.SignInSource
import jengines.loopUntil
import kotlinx.coroutines.flow.first
import com.free.vpn.R
import com.free.vpn.screens.main.MainActivity
import com.quarato.feature.menu.presentation.MenuActivity
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import parts.BackendRule
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import parts.awaitWhileLooping
import token.TokenService

/**
 * Multi-device: the side menu's multi-device entry comes back to the main screen with the user's type (a signed-in
 * subscriber's from the account's token and the store's purchase), the dialog shows for it, and its "send me the
 * instructions" asks the account service to e-mail the download links.
 */
@RunWith(RobolectricTestRunner::class)
class MultiDeviceTest {
    @get:Rule val backend = BackendRule()

    @Before
    fun start() {
        val app = RuntimeEnvironment.getApplication()
    }

    private fun idle(ms: Long = 500) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /** Opens the menu from the main screen, comes back with [userType] and taps the dialog's button; the snackbar's text. */
    private fun sendInstructions(userType: String): String {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idle()
        main.findViewById<View>(R.id.menu_button).performClick()
        idle()
        val menu = shadowOf(main).nextStartedActivityForResult
        assertEquals(MenuActivity::class.java.name, menu.intent.component?.className)
        shadowOf(main).receiveResult(menu.intent, Activity.RESULT_OK, Intent().putExtra("extra_secure_all_devices_user_type", userType))
        idle()

        val dialog = main.supportFragmentManager.findFragmentByTag("DorbeToDialog") as DorbeToDialogFragment
        val button = dialog.requireView().findViewById<TextView>(R.id.action_button)
        assertEquals(main.getString(R.string.secade_send_me_instructions_screenB), button.text.toString())
        button.performClick()
        for (step in 0 until 300) {
            main.findViewById<TextView>(com.google.android.material.R.id.snackbar_text)?.let { return it.text.toString() }
            idle(100)
            Thread.sleep(50)
        }
        error("no snackbar")
    }

    @Test
    fun aSignedInSubscriberIsSentTheInstructions() {
        payTheStore()
        val token = awaitWhileLooping {
            GlobalContext.get().get<TokenService>().register(RegisterCustomerRequestBody("user@mail.example", "", "1.0", "en"))
        }.getOrThrow().userToken!!
        awaitWhileLooping { GlobalContext.get().get<SignInSource>()(token).first() }

        // The side menu's multi-device entry gives the user's type ("free" while the menu still reads the user)
        val menu = Robolectric.buildActivity(MenuActivity::class.java).setup().get()
        var userType: String? = null
        loopUntil {
            menu.findViewById<View>(R.id.secureOther).performClick()
            userType = shadowOf(menu).resultIntent?.getStringExtra("extra_secure_all_devices_user_type")
            userType == "premium_logged_in"
        }
        assertEquals("premium_logged_in", userType)

        val text = sendInstructions(userType!!)

        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.secade_email_sent), text)
    }

    @Test
    fun withoutAnAccountTheInstructionsAreNotSent() {
        val text = sendInstructions("premium_logged_in")

        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.secade_email_failed), text)
    }
}
