/*
 * Drives the offer dialog inside a PrivacyPolicyActivity host. The test subscribes to the router's
 * result stream for BelnoViaScreen, then navigates to that screen and waits for the dialog
 * fragment. It clicks the dialog's positive button and drains the main looper. It then checks that
 * the collector got exactly one answer, true, and that the fragment has been removed.
 */
package inappbrowser

import android.os.Looper
import android.provider.Settings
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.lifecycleScope
import app.navigation2.BelnoViaScreen
import app.router.ActionLogger
import belnovia.BelnoViaDialog
import com.quarato.feature.privacypolicy.impl.ui.PrivacyPolicyActivity
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The offer to connect before browsing: the user's answer goes back to the screen that asked. */
@RunWith(RobolectricTestRunner::class)
class OfferVpnDialogTest {

    /**
     * Stops the Koin context that the Application started, so the next test's Application can
     * start its own.
     */
    @After fun stopThisKoin() { stopKoin() }

    @Test
    fun connectAnswersTrue() {
        val app = RuntimeEnvironment.getApplication()
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "5f2b7c9d1e3a4b60")
        val host = Robolectric.buildActivity(PrivacyPolicyActivity::class.java).setup().get()
        // Runs the main-thread work queued by the activity's setup before the test subscribes and
        // navigates.
        shadowOf(Looper.getMainLooper()).idle()
        val answers = mutableListOf<Any?>()
        // The collector is started before navigate, in the host's lifecycle scope, so the answer
        // that comes back later is appended to answers.
        host.router.getResult(BelnoViaScreen::class).onEach { answers += it }.launchIn(host.lifecycleScope)
        host.router.navigate(ActionLogger(BelnoViaScreen))
        // The dialog fragment is not attached right after navigate, so the test loops until it
        // appears.
        vpnengines.loopUntil { host.supportFragmentManager.fragments.any { it is BelnoViaDialog } }
        // single() fails if there is no dialog or more than one.
        val dialog = host.supportFragmentManager.fragments.filterIsInstance<BelnoViaDialog>().single()
        (dialog.requireDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // Delivers the click's answer to the collector before the assertions.
        shadowOf(Looper.getMainLooper()).idle()
        // Exactly one true: a missing, duplicated or false answer fails this check.
        assertEquals(listOf<Any?>(true), answers)
        assertTrue(host.supportFragmentManager.fragments.none { it is BelnoViaDialog })
    }
}
