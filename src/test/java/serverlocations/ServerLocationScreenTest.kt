package serverlocations

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.res2.R
import com.free.vpn.screens.main.MainActivity
import com.quarato.feature.fenteno.presentation.activity.FentenoPaywallActivity
import com.quarato.feature.serverlist.presentation.ServerListActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowVpnService
import start.StartApp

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
 * Choosing a server location from the home screen's location row, run as the start runs it: the list shows the Free
 * locations that the stand-in served with the fastest first, and a tap picks one through the tab's own rules: the
 * screen goes back with SERVER_PICKED, the pick heads the History tab and the home screen connects to it; a VIP location
 * opens the paywall for a user who is not a VIP.
 */
@RunWith(RobolectricTestRunner::class)
class ServerLocationScreenTest {
    @get:Rule val backend = BackendRule()

    private val start = StartApp()

    /** Opens the home screen (the app's VPN allowed before), taps its location row and waits for the list's rows. */
    private fun openScreen(): Triple<MainActivity, ServerListActivity, List<View>> {
        ShadowVpnService.setPrepareResult(null)
        goOnline()
        val main = start.open(Intent(RuntimeEnvironment.getApplication(), MainActivity::class.java)) as MainActivity
        main.findViewById<View>(com.free.vpn.R.id.fastest_location).performClick()
        var rows = emptyList<View>()
        start.runUntil { (start.topActivity() as? ServerListActivity)?.let { rows = serverRows(it) }; rows.isNotEmpty() }
        return Triple(main, start.topActivity() as ServerListActivity, rows)
    }

    private fun View.name() = findViewById<TextView>(R.id.s_server_name).text.toString()

    @Test
    fun aLocationIsPickedFromTheListThatTheBackendServedAndConnectedTo() {
        val app = RuntimeEnvironment.getApplication()
        val (main, screen, rows) = openScreen()
        assertTrue(rows.first().name().startsWith(screen.getString(R.string.s_fastest_location)))
        assertTrue(rows.any { it.name().endsWith("us-newyork-1") })

        rows.first { it.name().endsWith("us-newyork-1") }.performClick()
        val location = main.findViewById<TextView>(com.free.vpn.R.id.status_text)
        start.runUntil { location.isShown && location.text.toString() == "us-newyork-1" }

        assertTrue(screen.isDestroyed)
        assertEquals("us-newyork-1", app.getSharedPreferences("server_list", 0).getString("server_list_history", ""))
        assertEquals("us-newyork-1", location.text.toString())
    }

    /** A user who is not a VIP taps a VIP location: the paywall opens (from the server list) and nothing is picked. */
    @Test
    fun aVipLocationOpensThePaywallForAUserWhoIsNotAVip() {
        val app = RuntimeEnvironment.getApplication()
        val (_, screen, rows) = openScreen()

        rows.first { it.name().endsWith("gb-london-vip") }.performClick()
        start.runUntil { start.created.any { it is FentenoPaywallActivity } }

        assertTrue(start.created.any { it is FentenoPaywallActivity })
        assertTrue(!screen.isFinishing)
        assertEquals("", app.getSharedPreferences("server_list", 0).getString("server_list_history", ""))
    }
}
