/*
 * Robolectric tests that start the paywall activity and the subscription activity with launch
 * extras, then check what each shows once its asynchronous work has run. Both tests set a fixed
 * ANDROID_ID first. Both rely on the Koin context the Application starts, which @After stops so
 * the next test's Application can start it again.
 */
package purchases

import android.content.Intent
import android.os.Looper
import android.provider.Settings
import android.view.ViewGroup
import app.ui.progress.ProgressLayoutBinding
import com.quarato.feature.fenteno.presentation.activity.FentenoPaywallActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import com.free.vpn.screens.subscription.SubscriptionActivity
import org.robolectric.shadows.ShadowToast
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The paywall opened from a link builds its view model from the app's Koin and shows the SDK's view of the placement. */
@RunWith(RobolectricTestRunner::class)
class PaywallOpensTest {

    /**
     * Koin allows only one global start, and each test's Application starts one, so it must be
     * stopped between tests.
     */
    @After fun stopThisKoin() { stopKoin() }

    @Test
    fun aLinkedPaywallShowsThePlacementsView() {
        val app = RuntimeEnvironment.getApplication()
        // Puts the device id into Settings.Secure before the activity is built, so the program
        // reads this value.
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "5f2b7c9d1e3a4b60")
        // These extras mark the launch as coming from a link, for the placement named main.
        val intent = Intent(app, FentenoPaywallActivity::class.java)
            .putExtra("is_deeplink", true)
            .putExtra("placement_id", "main")
            .putExtra("from", "deeplink")
        // setup() drives the activity through create, start, resume and visible. Idling the main
        // looper then runs the posted work that fills the screen.
        val activity = Robolectric.buildActivity(FentenoPaywallActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()

        assertFalse(activity.isFinishing)
        // The first child of the content frame is bound as ProgressLayoutBinding. Exactly one
        // child in its content container means the placement's view was added.
        val root = activity.findViewById<ViewGroup>(android.R.id.content).getChildAt(0)
        assertEquals(1, ProgressLayoutBinding.bind(root).contentContainer.childCount)
    }

    /** The subscription screen that the paywall hands over to: billing is unavailable here, so it says so and closes, unpaid. */
    @Test
    fun theSubscriptionScreenTakesTheStoresUnavailableAnswer() {
        val app = RuntimeEnvironment.getApplication()
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "5f2b7c9d1e3a4b60")
        val intent = Intent(app, SubscriptionActivity::class.java).putExtra("key_from", "billing_iap_page_enter_from_launch")
        val activity = Robolectric.buildActivity(SubscriptionActivity::class.java, intent).setup().get()
        // The unavailable answer arrives asynchronously, so this loops until the screen is
        // finishing and a toast has been posted.
        vpnengines.loopUntil { activity.isFinishing && ShadowToast.getLatestToast() != null }

        // The toast's view is cast to a TextView to read its text, which must be the
        // payment_failed string.
        assertEquals(app.getString(com.free.vpn.R.string.payment_failed), ShadowToast.getLatestToast()?.view?.let { (it as android.widget.TextView).text.toString() })
        assertTrue(activity.isFinishing)
    }
}
