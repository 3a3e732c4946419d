package configvalues

import android.os.Looper
import android.view.View
import com.free.base.settings.AboutUsActivity
import com.free.vpn.R
import org.junit.After
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

/**
 * The about screen's hidden debug entry (timeutil.TimeUtils' elapsed time): three taps on the version open the test
 * code dialog only when the third comes within three seconds of the first; every third tap starts a new count.
 */
@RunWith(RobolectricTestRunner::class)
class DebugTapWindowTest {

    @After fun stopThisKoin() { stopKoin() }

    @Test
    fun threeTapsOverMoreThanThreeSecondsOpenNothingAndTheNextThreeQuickOnesDo() {
        val about = Robolectric.buildActivity(AboutUsActivity::class.java).setup().get()
        val version = about.findViewById<View>(R.id.tvVersion)
        // The screen reads the system's wall clock, so the taps are spaced in real time.
        fun tapAfter(millis: Long) {
            Thread.sleep(millis)
            version.performClick()
        }

        tapAfter(0); tapAfter(2_100); tapAfter(2_100)
        assertNull(ShadowAlertDialog.getLatestAlertDialog())

        tapAfter(0); tapAfter(0); tapAfter(0)
        shadowOf(Looper.getMainLooper()).idle()
        assertNotNull(ShadowAlertDialog.getLatestAlertDialog())
    }
}
