package parts

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.res2.R
import app.router.ActionLogger
import app.ui.serverlist.ServerListScreen
import com.quarato.feature.privacypolicy.impl.ui.PrivacyPolicyActivity
import com.quarato.feature.serverlist.presentation.ServerListActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Choosing a server location: the screen opens through its marker, lists the Free locations that the stand-in
 * served with the fastest first, and a tap picks one: the screen goes back with SERVER_PICKED and the pick heads
 * the History tab.
 */
@RunWith(RobolectricTestRunner::class)
class ServerLocationScreenTest {
    @get:Rule val backend = BackendRule()

    private fun rowsOf(activity: Activity): List<View> {
        val lists = mutableListOf<RecyclerView>()
        fun walk(v: View) {
            if (v is RecyclerView && v.id == R.id.s_server_rows && v.isShown) lists += v
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(activity.window.decorView)
        return lists.flatMap { list -> (0 until list.childCount).map { list.getChildAt(it) } }
    }

    @Test
    fun aLocationIsPickedFromTheListThatTheBackendServed() {
        val app = RuntimeEnvironment.getApplication()

        val host = Robolectric.buildActivity(PrivacyPolicyActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        host.router.navigate(ActionLogger(ServerListScreen.instance))
        shadowOf(Looper.getMainLooper()).idle()
        var opened = shadowOf(app).nextStartedActivity
        while (opened != null && opened.component?.className != ServerListActivity::class.java.name) opened = shadowOf(app).nextStartedActivity
        val screen = Robolectric.buildActivity(ServerListActivity::class.java, opened).setup().get()

        var rows = emptyList<View>()
        for (step in 0 until 600) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100))
            rows = rowsOf(screen)
            if (rows.isNotEmpty()) break
            Thread.sleep(100)
        }
        val names = rows.map { it.findViewById<TextView>(R.id.s_server_name).text.toString() }
        assertTrue(names.first().startsWith(screen.getString(R.string.s_fastest_location)))
        assertTrue(names.any { it.endsWith("us-newyork-1") })

        rows.first { it.findViewById<TextView>(R.id.s_server_name).text.endsWith("us-newyork-1") }.performClick()
        // The pick runs through the tab's commands (the connection's parameters are read from their store first).
        for (step in 0 until 300) {
            if (screen.isFinishing) break
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100))
            Thread.sleep(50)
        }

        assertTrue(screen.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
        assertEquals("SERVER_PICKED", shadowOf(screen).resultIntent.getStringExtra("server_pick_state"))
        assertEquals("us-newyork-1", app.getSharedPreferences("server_list", 0).getString("server_list_history", ""))
    }
}
