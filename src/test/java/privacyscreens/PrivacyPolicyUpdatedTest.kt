/*
 * Checks that the updated-policy dialog returns its answer through the router. The test subscribes
 * to results for PrivacyPolicyNavigation before navigating, so the collector is in place before
 * the dialog can answer. It then waits for the dialog fragment, taps Agree and expects exactly one
 * answer, true, with the dialog removed.
 */
package privacyscreens

import android.os.Looper
import android.provider.Settings
import androidx.lifecycle.lifecycleScope
import privacynav.PrivacyPolicyNavigation
import app.router.ActionLogger
import privacypolicy.PrivacyPolicyUpdatedDialog
import android.widget.Button
import com.free.vpn.R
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

/** The updated privacy policy: Agree hands the agreement back to the screen that asked and closes the dialog. */
@RunWith(RobolectricTestRunner::class)
class PrivacyPolicyUpdatedTest {

    @After fun stopThisKoin() { stopKoin() }

    @Test
    fun agreeAnswersTrue() {
        val app = RuntimeEnvironment.getApplication()
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "5f2b7c9d1e3a4b60")
        val host = Robolectric.buildActivity(PrivacyPolicyActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val answers = mutableListOf<Any?>()
        // Collected in the host's lifecycleScope, so collection lasts as long as the host; each
        // emitted value is appended to answers.
        host.router.getResult(PrivacyPolicyNavigation::class).onEach { answers += it }.launchIn(host.lifecycleScope)
        host.router.navigate(ActionLogger(PrivacyPolicyNavigation))
        vpnengines.loopUntil { host.supportFragmentManager.fragments.any { it is PrivacyPolicyUpdatedDialog } }
        val dialog = host.supportFragmentManager.fragments.filterIsInstance<PrivacyPolicyUpdatedDialog>().single()
        dialog.requireView().findViewById<Button>(R.id.agreeButton).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // A second emission or a false answer would fail this comparison.
        assertEquals(listOf<Any?>(true), answers)
        assertTrue(host.supportFragmentManager.fragments.none { it is PrivacyPolicyUpdatedDialog })
    }
}
