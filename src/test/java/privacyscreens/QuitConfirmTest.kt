/*
 * Disagreeing on the privacy policy screen must bring up QuitConfirmDialog, and its quit choice
 * must finish the activity. The dialog is found by type among the fragment manager's fragments
 * after polling, since it is added only once the click has been processed.
 */
package privacyscreens

import android.content.DialogInterface
import android.os.Looper
import android.provider.Settings
import android.widget.Button
import androidx.appcompat.app.AlertDialog
import app.quitdialog.QuitConfirmDialog
import com.free.vpn.R
import com.quarato.feature.privacypolicy.impl.ui.PrivacyPolicyActivity
import org.junit.After
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Disagreeing to the privacy policy asks to confirm quitting; Quit closes the policy screen. */
@RunWith(RobolectricTestRunner::class)
class QuitConfirmTest {

    @After fun stopThisKoin() { stopKoin() }

    @Test
    fun disagreeThenQuitClosesThePolicy() {
        val app = RuntimeEnvironment.getApplication()
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "5f2b7c9d1e3a4b60")
        val activity = Robolectric.buildActivity(PrivacyPolicyActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        activity.findViewById<Button>(R.id.disagreeButton).performClick()
        vpnengines.loopUntil { activity.supportFragmentManager.fragments.any { it is QuitConfirmDialog } }
        val quit = activity.supportFragmentManager.fragments.filterIsInstance<QuitConfirmDialog>().firstOrNull()
        assertNotNull(quit)
        (quit!!.requireDialog() as AlertDialog).getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        // Polled because finishing happens only after the click's posted work runs.
        vpnengines.loopUntil { activity.isFinishing }
        assertTrue(activity.isFinishing)
    }
}
