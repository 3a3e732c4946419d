/*
 * Checks where the rating dialog from the side menu sends the user. openDialog builds a policy
 * activity and then the menu, taps Rate us, and polls the fragment manager for the dialog by its
 * class-name tag. rate feeds a star value straight to the rating bar's listener and waits until
 * some activity start is queued. Each test drains the started-activity queue between opening the
 * dialog and rating, so the intent it reads next is the one the rating caused.
 */
package menuscreens

import android.content.Intent
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.widget.RatingBar
import androidx.fragment.app.DialogFragment
import app.rateus.RateUsDialogFragment
import app.rating.RatingRequest
import app.router.ActionLogger
import com.free.vpn.R
import com.quarato.feature.help.presentation.activity.HelpActivity
import com.quarato.feature.menu.presentation.MenuActivity
import com.quarato.feature.privacypolicy.impl.ui.PrivacyPolicyActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The side menu's Rate us shows the rating dialog; five stars open the app's store page. */
@RunWith(RobolectricTestRunner::class)
class RateUsTest {

    @After fun stopThisKoin() { stopKoin() }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun openDialog(): Pair<MenuActivity, DialogFragment> {
        val app = RuntimeEnvironment.getApplication()
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "5f2b7c9d1e3a4b60")
        // Built only for the setup it runs; the instance is not kept.
        Robolectric.buildActivity(PrivacyPolicyActivity::class.java).setup()
        idle()
        val menu = Robolectric.buildActivity(MenuActivity::class.java).setup().get()
        idle()
        menu.findViewById<View>(R.id.rateUsRow).performClick()
        // The dialog is added after the click is processed, so its tag is polled for instead of
        // looked up right away.
        vpnengines.loopUntil { menu.supportFragmentManager.findFragmentByTag(RateUsDialogFragment::class.java.name) != null }
        val dialog = menu.supportFragmentManager.findFragmentByTag(RateUsDialogFragment::class.java.name) as DialogFragment
        return menu to dialog
    }

    private fun rate(dialog: DialogFragment, stars: Float) {
        val bar = dialog.requireDialog().findViewById<RatingBar>(R.id.rating_bar)
        // as the user's touch reports it
        bar.onRatingBarChangeListener.onRatingChanged(bar, stars, true)
        idle()
        // Peeking leaves the intent in the queue, so the caller can still take it with
        // nextStartedActivity.
        vpnengines.loopUntil { shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null }
    }

    @Test
    fun fiveStarsOpenTheStorePage() {
        val (menu, dialog) = openDialog()
        // nextStartedActivity pops one intent per call, and the empty body discards every earlier
        // start until the queue returns null.
        while (shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity != null) Unit
        rate(dialog, 5f)
        val store = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, store?.action)
        // The expected uri uses the market scheme with the menu's own package name, and the dialog
        // must be gone afterwards.
        assertEquals("market://details?id=${menu.packageName}", store?.dataString)
        assertFalse(dialog.isAdded)
    }

    /** The store page route (the force upgrade's Update) opens the store's listing of the app it names. */
    @Test
    fun storePageRouteOpensTheListing() {
        val (menu, _) = openDialog()
        while (shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity != null) Unit
        // The request names a package other than the app's own, so the asserted uri shows the
        // route uses the name it is given, not the running package.
        menu.router.navigate(ActionLogger(RatingRequest("com.example.other")))
        // Reads the menu activity's own queue rather than the application's.
        vpnengines.loopUntil { shadowOf(menu).peekNextStartedActivity() != null }
        assertEquals("market://details?id=com.example.other", shadowOf(menu).nextStartedActivity?.dataString)
    }

    /** Fewer stars open the help screen's FAQ instead. */
    @Test
    fun fewStarsAskForTheFaq() {
        val (_, dialog) = openDialog()
        while (shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity != null) Unit
        // A rating of 2 takes the other branch from 5: HelpActivity with help_type set to faq
        // instead of a store intent.
        rate(dialog, 2f)
        val help = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(HelpActivity::class.java.name, help?.component?.className)
        assertEquals("faq", help?.getStringExtra("help_type"))
    }
}
