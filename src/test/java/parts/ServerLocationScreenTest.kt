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
import com.quarato.feature.fenteno.presentation.activity.FentenoPaywallActivity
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

/** The rows that the server location screen shows (of its tab's list). */
fun serverRows(activity: Activity): List<View> {
    val lists = mutableListOf<RecyclerView>()
    fun walk(v: View) {
        if (v is RecyclerView && v.id == R.id.s_server_rows && v.isShown) lists += v
        if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
    }
    walk(activity.window.decorView)
    return lists.flatMap { list -> (0 until list.childCount).map { list.getChildAt(it) } }
}

/** The row of the location with alias [alias] that the server location screen shows, once listed. */
fun serverRow(activity: Activity, alias: String): View? =
    serverRows(activity).firstOrNull { it.findViewById<TextView>(R.id.s_server_name).text.endsWith(alias) }

/**
 * Choosing a server location: the screen opens through its marker, lists the Free locations that the stand-in
 * served with the fastest first, and a tap picks one through the tab's own rules: the screen goes back with
 * SERVER_PICKED and the pick heads the History tab; a VIP location opens the paywall for a user who is not a VIP.
 */
@RunWith(RobolectricTestRunner::class)
class ServerLocationScreenTest {
    @get:Rule val backend = BackendRule()

    /** Opens the screen through its marker and waits for its rows. */
    private fun openScreen(): Pair<ServerListActivity, List<View>> {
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
            rows = serverRows(screen)
            if (rows.isNotEmpty()) break
            Thread.sleep(100)
        }
        return screen to rows
    }

    /** Runs the main looper until [done], up to half a minute (the pick's commands read their stores first). */
    private fun loopUntil(done: () -> Boolean) {
        for (step in 0 until 300) {
            if (done()) break
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100))
            Thread.sleep(50)
        }
    }

    private fun View.name() = findViewById<TextView>(R.id.s_server_name).text.toString()

    @Test
    fun aLocationIsPickedFromTheListThatTheBackendServed() {
        val app = RuntimeEnvironment.getApplication()
        val (screen, rows) = openScreen()
        val names = rows.map { it.findViewById<TextView>(R.id.s_server_name).text.toString() }
        assertTrue(names.first().startsWith(screen.getString(R.string.s_fastest_location)))
        assertTrue(names.any { it.endsWith("us-newyork-1") })

        rows.first { it.findViewById<TextView>(R.id.s_server_name).text.endsWith("us-newyork-1") }.performClick()
        loopUntil { screen.isFinishing }

        assertTrue(screen.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
        assertEquals("SERVER_PICKED", shadowOf(screen).resultIntent.getStringExtra("server_pick_state"))
        assertEquals("us-newyork-1", app.getSharedPreferences("server_list", 0).getString("server_list_history", ""))
    }

    /** A user who is not a VIP taps a VIP location: the paywall opens (from the server list) and nothing is picked. */
    @Test
    fun aVipLocationOpensThePaywallForAUserWhoIsNotAVip() {
        val app = RuntimeEnvironment.getApplication()
        val (screen, rows) = openScreen()

        rows.first { it.name().endsWith("gb-london-vip") }.performClick()
        var paywall: android.content.Intent? = null
        loopUntil { paywall = shadowOf(app).nextStartedActivity; paywall != null }

        assertEquals(FentenoPaywallActivity::class.java.name, paywall!!.component?.className)
        assertTrue(!screen.isFinishing)
        assertEquals("", app.getSharedPreferences("server_list", 0).getString("server_list_history", ""))
    }
}
