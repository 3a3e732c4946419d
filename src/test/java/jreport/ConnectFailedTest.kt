package jreport

import android.content.Intent
import android.net.ConnectivityManager
import android.os.Looper
import android.view.View
import com.free.vpn.R
import com.free.vpn.screens.main.ConnectFailedActivity
import com.free.vpn.screens.main.MainActivity
import com.quarato.feature.serverlist.presentation.ServerListActivity
import com.quarato.feature.vpn.connection.presentation.VpnControlService
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowVpnService
import java.time.Duration

/** A connection that fails while connecting opens the connect-failed screen, whose button opens the server list. */
@RunWith(RobolectricTestRunner::class)
class ConnectFailedTest {

    @After
    fun stopThisKoin() {
        stopKoin()
    }

    @Test
    fun aConnectionWithoutNetworkOpensTheConnectFailedScreen() {
        ShadowVpnService.setPrepareResult(null)
        val app = RuntimeEnvironment.getApplication()
        parts.goOnline()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()

        main.findViewById<View>(R.id.connect_button).performClick()
        val start = parts.awaitStartedServices("com.quarato.ACTION_START_CONNECTION").single { it.action == "com.quarato.ACTION_START_CONNECTION" }
        // The network goes once the connect button's check passed: the engines reach no server.
        shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        Robolectric.buildService(VpnControlService::class.java, start).create().startCommand(0, 1)
        // Auto mode tries each of its protocols in turn.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10))

        val failed = shadowOf(main).nextStartedActivity
        assertEquals(ConnectFailedActivity::class.java.name, failed.component?.className)

        val screen = Robolectric.buildActivity(ConnectFailedActivity::class.java, failed).setup().get()
        screen.findViewById<View>(R.id.connect_failed_change_server).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(ServerListActivity::class.java.name, shadowOf(screen).nextStartedActivity?.component?.className)
    }
}
