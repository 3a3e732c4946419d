package mainscreen

import android.content.Intent
import android.os.Looper
import android.view.View
import com.free.vpn.R
import com.free.vpn.screens.main.MainActivity
import com.quarato.feature.privacypolicy.impl.ui.PrivacyPolicyActivity
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.koin.core.context.stopKoin
import java.time.Duration

/** Agreeing to the privacy policy leads to the main screen (app/di5/MainModule routes MainScreen to MainActivity). */
@RunWith(RobolectricTestRunner::class)
class MainScreenRouteTest {

    // Each test's Application starts Koin again in the same process: the one left by an earlier test is stopped.

    @After
    fun stopThisKoin() {
        stopKoin()
    }

    @Test
    fun agreeingToThePrivacyPolicyOpensTheMainScreen() {
        val app = RuntimeEnvironment.getApplication()
        val policy = Robolectric.buildActivity(PrivacyPolicyActivity::class.java).setup().get()
        policy.findViewById<View>(R.id.agreeButton).performClick()
        val started = mutableListOf<String>()
        // the policy's answer is stored off the main thread: up to a minute
        for (step in 0 until 600) {
            if (MainActivity::class.java.name in started) break
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(50)
            var next: Intent? = shadowOf(app).nextStartedActivity
            while (next != null) {
                next.component?.className?.let(started::add)
                next = shadowOf(app).nextStartedActivity
            }
        }
        assertTrue("started: $started", MainActivity::class.java.name in started)
    }
}
