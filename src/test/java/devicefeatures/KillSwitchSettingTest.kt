/*
 * One test checks that the kill switch setting persists across screens. label idles the main
 * looper before reading the status text, so updates posted to the looper show first. A second
 * KillSwitchSettingActivity built in the same test must read back the changed value, so the
 * setting has to be kept outside the first screen. Koin is stopped before the class and after each
 * test, so the screen never meets a context left by earlier tests.
 */
package devicefeatures

import android.os.Looper
import android.widget.TextView
import com.free.vpn.R
import com.quarato.feature.killswitch.ui.KillSwitchSettingActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The kill switch setting: off at first, its button turns it on, and a new start of the screen reads it back. */
@RunWith(RobolectricTestRunner::class)
class KillSwitchSettingTest {
    companion object {
        @JvmStatic @BeforeClass fun stopEarlierKoin() { stopKoin() }
    }

    @After fun stopThisKoin() { stopKoin() }

    private fun label(screen: KillSwitchSettingActivity): String {
        shadowOf(Looper.getMainLooper()).idle()
        return screen.findViewById<TextView>(R.id.tv_is_kill_switch_enabled).text.toString()
    }

    @Test
    fun theButtonTurnsTheKillSwitchOnAndTheSettingIsKept() {
        val screen = Robolectric.buildActivity(KillSwitchSettingActivity::class.java).setup().get()
        assertEquals("DISABLE", label(screen))
        screen.findViewById<TextView>(R.id.button).performClick()
        assertEquals("ENABLE", label(screen))
        // A fresh instance reading ENABLE shows the value was stored, not just held by the first
        // screen's view.
        val again = Robolectric.buildActivity(KillSwitchSettingActivity::class.java).setup().get()
        assertEquals("ENABLE", label(again))
    }
}
