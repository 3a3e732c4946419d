/*
 * Drives the paywall end to end under Robolectric. With the native e-mail sign-up flag on and the
 * installed store reporting one subscription, the test opens the paywall as a deep link and waits
 * for its navigateAfterPurchase field to turn true. It then fires the SDK's InAppPurchased event
 * through the SDK's static listener. The sign-up dialog that follows is found by its fragment tag,
 * given an empty address and submitted, and its title must become the invalid-address text.
 */
package useraccount

import android.content.Intent
import android.widget.EditText
import android.widget.TextView
import app.signup3.EmailSignupDialog
import com.free.vpn.R
import com.quarato.feature.fenteno.presentation.activity.FentenoPaywallActivity
import io.fenteno.ext.EventListener
import io.fenteno.ext.Fenteno
import io.fenteno.ext.PLYEvent
import vpnengines.awaitValue
import vpnengines.loopUntil
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import serverlocations.BackendRule
import start.PlayStore

/**
 * A purchase in the paywall while the one-click sign-up feature is on opens the e-mail sign-up dialog (the paywall's
 * InAppOptionChangedAction, SignupDialogKey's route); an empty address is not taken.
 */
@RunWith(RobolectricTestRunner::class)
class PaywallSignupTest {
    @get:Rule val backend = BackendRule()

    @Test
    fun aPurchaseInThePaywallOpensTheSignUpDialog() {
        val app = RuntimeEnvironment.getApplication()
        serverlocations.goOnline()
        start.StartApp.activateRemoteConfig(mapOf("feature_ab_3098_native_email_signup" to """{"enabled":true,"country_list":["*"]}"""))
        // The test's own purchase: the store holds a monthly plan bought on this device.
        PlayStore.install(app, object : PlayStore() {
            // Only the "subs" query returns the purchase; any other product type gets an empty
            // list.
            override fun purchases(type: String) = if (type != "subs") emptyList() else listOf(
                """{"orderId":"GPA.1","packageName":"com.free.vpn","productId":"subs.month01.premium","purchaseTime":1700000000000,
                "purchaseState":0,"purchaseToken":"tok","acknowledged":true,"autoRenewing":true}"""
            )
        })
        val intent = Intent(app, FentenoPaywallActivity::class.java)
            .putExtra("is_deeplink", true).putExtra("placement_id", "main").putExtra("from", "deeplink")
        // setup() takes the activity through create, start and resume, so its views and fragment
        // manager are ready.
        val paywall = Robolectric.buildActivity(FentenoPaywallActivity::class.java, intent).setup().get()
        val featureOn = FentenoPaywallActivity::class.java.getDeclaredField("navigateAfterPurchase").apply { isAccessible = true }
        // navigateAfterPurchase is private and read by reflection. The event is fired only once it
        // reads true, so the purchase meets the feature already switched on.
        loopUntil { featureOn.getBoolean(paywall) }

        // The paywall SDK tells of the purchase.
        (Fenteno::class.java.getDeclaredField("eventListener").apply { isAccessible = true }.get(null) as EventListener)
            .onEvent(PLYEvent.InAppPurchased)
        // awaitValue gives null after a minute, and the !! then fails the test at once instead of
        // going on without a dialog.
        val dialog = awaitValue { paywall.supportFragmentManager.findFragmentByTag("OneClickSignupDialog") as EmailSignupDialog? }!!
        awaitValue { dialog.view?.findViewById<EditText>(R.id.email_input) }!!.setText("")
        dialog.requireView().findViewById<TextView>(R.id.continue_button).performClick()

        // The title is compared with the resource string, so the check follows the app's current
        // wording.
        assertEquals(app.getString(R.string.signup_invalid_email_title), awaitValue { dialog.view?.findViewById<TextView>(R.id.title_view)?.text?.toString() })
    }
}
