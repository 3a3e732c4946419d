package connectionreport

import android.net.ConnectivityManager
import android.os.Looper
import android.view.View
import android.widget.TextView
import app.vpn.connection.ConnectionState2
import backend.Backend
import com.free.vpn.R
import com.free.vpn.screens.main.ConnectFailedActivity
import com.free.vpn.screens.main.MainActivity
import com.quarato.feature.serverlist.presentation.ServerListActivity
import com.quarato.feature.vpn.connection.presentation.VpnControlService
import connect.di.vpnConnectionState
import java.security.MessageDigest
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowVpnService
import serverlocations.awaitWhileLooping
import serverlocations.startBackend
import serverlocations.stopBackend

/**
 * A connection that fails while connecting opens the connect-failed screen, whose button opens the server list. Without
 * a network the server list cannot be loaded and no server is stored (no bundled list ships): the connect ends
 * Disabled(Failure) at once (OnConnectionDataReceivedMsg).
 */
@RunWith(RobolectricTestRunner::class)
class ConnectFailedTest {

    private var backend: Backend? = null

    @After
    fun stopThisKoin() {
        backend?.let { stopBackend(it) }
        stopKoin()
    }

    @Test
    fun aConnectionWithoutNetworkOpensTheConnectFailedScreen() {
        ShadowVpnService.setPrepareResult(null)
        val app = RuntimeEnvironment.getApplication()
        serverlocations.goOnline()
        // The stand-in answers on this machine's loopback, which the device's network does not cut: its list and the
        // list's backup copy (named by the hash of the app and the stand-in's region, US) are down instead.
        backend = startBackend().apply {
            down("/be-data/v5/server_list")
            down("/v5/sl/" + MessageDigest.getInstance("MD5").digest("android_com.free.vpn_US.json".toByteArray()).joinToString("") { "%02x".format(it) })
        }
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()

        main.findViewById<View>(R.id.connect_button).performClick()
        val start = serverlocations.awaitStartedServices("com.quarato.ACTION_START_CONNECTION").single { it.action == "com.quarato.ACTION_START_CONNECTION" }
        // The network goes once the connect button's check passed.
        shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        Robolectric.buildService(VpnControlService::class.java, start).create().startCommand(0, 1)
        // The list's load tries both sources (each retried) before the connect reads the stored servers.
        val state = GlobalContext.get().get<MutableStateFlow<ConnectionState2>>(vpnConnectionState)
        awaitWhileLooping { state.first { it is ConnectionState2.Disabled && it.reason == ConnectionState2.Disabled.DisabledReason.Failure } }
        vpnengines.loopUntil { shadowOf(main).peekNextStartedActivity() != null }

        val failed = shadowOf(main).nextStartedActivity
        assertEquals(ConnectFailedActivity::class.java.name, failed.component?.className)

        val screen = Robolectric.buildActivity(ConnectFailedActivity::class.java, failed).setup().get()
        val changeServer = screen.findViewById<TextView>(R.id.connect_failed_change_server)
        assertEquals("Change server", changeServer.text.toString())
        changeServer.performClick()
        vpnengines.loopUntil { shadowOf(screen).peekNextStartedActivity() != null }
        assertEquals(ServerListActivity::class.java.name, shadowOf(screen).nextStartedActivity?.component?.className)
    }
}
