/*
 * Shows that the rating dialog opened from the Share row turns a five-star rating into a share
 * chooser, where the same dialog from Rate us opens the store. Setup follows the order of the rate
 * tests. It sets a fixed device id, builds a policy activity and then the menu, and polls the
 * fragment manager for the dialog by its class-name tag. After the queue is drained, the rating
 * goes to the bar's listener. The next started activity must be an ACTION_CHOOSER wrapping an
 * ACTION_SEND whose text is the Play Store web link for the package.
 */
package menuscreens

import android.content.Intent
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.widget.RatingBar
import androidx.fragment.app.DialogFragment
import app.rateus.RateUsDialogFragment
import com.free.vpn.R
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

/** The side menu's Share shows the rating dialog; a good rating there shares the app's store page. */
@RunWith(RobolectricTestRunner::class)
class ShareAppTest {

    @After fun stopThisKoin() { stopKoin() }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun aGoodRatingFromShareSharesTheStorePage() {
        val app = RuntimeEnvironment.getApplication()
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "5f2b7c9d1e3a4b60")
        Robolectric.buildActivity(PrivacyPolicyActivity::class.java).setup()
        idle()
        val menu = Robolectric.buildActivity(MenuActivity::class.java).setup().get()
        idle()
        menu.findViewById<View>(R.id.shareRow).performClick()
        vpnengines.loopUntil { menu.supportFragmentManager.findFragmentByTag(RateUsDialogFragment::class.java.name) != null }
        val dialog = menu.supportFragmentManager.findFragmentByTag(RateUsDialogFragment::class.java.name) as DialogFragment
        // Drains earlier starts so the chooser is the next intent popped.
        while (shadowOf(app).nextStartedActivity != null) Unit

        val bar = dialog.requireDialog().findViewById<RatingBar>(R.id.rating_bar)
        // This is the same star value that opens the store in RateUsTest; only the row that opened
        // the dialog differs.
        bar.onRatingBarChangeListener.onRatingChanged(bar, 5f, true)
        idle()
        vpnengines.loopUntil { shadowOf(app).peekNextStartedActivity() != null }

        val chooser = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser?.action)
        // getParcelableExtra without a class argument is deprecated on newer APIs. EXTRA_INTENT
        // holds the intent the chooser wraps, and it must be present for the !! to pass.
        @Suppress("DEPRECATION")
        val send = chooser!!.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        assertEquals("https://play.google.com/store/apps/details?id=${app.packageName}", send.getStringExtra(Intent.EXTRA_TEXT))
        // The dialog is dismissed after sharing too.
        assertFalse(dialog.isAdded)
    }
}
