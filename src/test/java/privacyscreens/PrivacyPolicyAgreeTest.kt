/*
 * Taps Agree on a freshly built privacy policy screen, then reads the stored agreement back
 * through SimpleCallback from the global Koin context. The order of steps matters. The
 * started-activity queue is drained before the tap, and the main looper is idled after it.
 * awaitPolicyAgreed waits for the background write before the flow's first value is taken.
 */
package privacyscreens

import android.os.Looper
import android.widget.Button
import com.free.vpn.R
import com.quarato.feature.privacypolicy.impl.ui.PrivacyPolicyActivity
import org.junit.After
import org.junit.Assert.assertTrue
import android.provider.Settings
import app.privacy.SimpleCallback
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.koin.core.context.GlobalContext
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** First run: tapping Agree on the privacy policy records the agreement that the splash reads on the next start. */
@RunWith(RobolectricTestRunner::class)
class PrivacyPolicyAgreeTest {

    @After fun stopThisKoin() { stopKoin() }

    @Test
    fun agreeLeadsOn() {
        val app = RuntimeEnvironment.getApplication()
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "5f2b7c9d1e3a4b60")
        val activity = Robolectric.buildActivity(PrivacyPolicyActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        while (shadowOf(app).nextStartedActivity != null) Unit
        activity.findViewById<Button>(R.id.agreeButton).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        vpnengines.awaitPolicyAgreed() // the choice is written off the main thread
        // SimpleCallback returns an untyped value, which is cast to Flow<Boolean>; its first
        // emission must be true.
        @Suppress("UNCHECKED_CAST")
        assertTrue(runBlocking { (GlobalContext.get().get<SimpleCallback>().invoke() as Flow<Boolean>).first() })
    }
}
