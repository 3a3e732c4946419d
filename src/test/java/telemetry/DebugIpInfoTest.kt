/*
 * Opens the debug screen with the device online and polls its footer until an IP line appears. It
 * then checks that the address shown equals the one LocalSource holds.
 */
package telemetry

import android.os.Looper
import android.widget.TextView
import com.free.allconnect.debug.presentation.DebugInfoActivity
import com.free.vpn.R
import domain.LocalSource
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import serverlocations.BackendRule

/** The debug screen loads the IP info and stores it (domain.UseCase); its IP lines show the stored one, which the log tabs read too. */
@RunWith(RobolectricTestRunner::class)
class DebugIpInfoTest {

    @get:Rule val backend = BackendRule()

    @Test
    fun theDebugScreenShowsTheIpInfoThatItLoadsAndStores() {
        serverlocations.goOnline()
        val debug = Robolectric.buildActivity(DebugInfoActivity::class.java).setup().get()
        val info = debug.findViewById<TextView>(R.id.footer_text)
        val lines = Regex("ip = \\S+ country = \\S+")
        // At most 600 rounds, each advancing the looper clock 100 ms and sleeping 50 ms so
        // background threads can progress; that is about 30 s of sleeping in the worst case.
        for (step in 0 until 600) {
            if (lines.containsMatchIn(info.text)) break
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100))
            Thread.sleep(50)
        }
        // The footer text is the failure message, so a miss shows what was displayed.
        assertTrue(info.text.toString(), lines.containsMatchIn(info.text))
        val stored = runBlocking { GlobalContext.get().get<LocalSource>()().first() }
        // The trailing space makes the whole stored address match, not just a prefix of a longer
        // one.
        assertTrue(info.text.toString(), info.text.contains("ip = ${stored!!.data.ip} "))
    }
}
