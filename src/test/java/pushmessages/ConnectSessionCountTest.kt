package pushmessages

import android.content.Intent
import android.os.Looper
import android.view.View
import app.flow4.Fetcher
import app.notification.permission.PermissionQuery
import app.notification.permission.PermissionState
import com.free.vpn.R
import com.free.vpn.screens.main.MainActivity
import com.quarato.feature.vpn.connection.presentation.VpnControlService
import backend.Backend
import vpnengines.loopUntil
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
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
import serverlocations.startBackend
import serverlocations.stopBackend
import java.time.Duration

/** A connection made from the connect button counts one session for the notification permission prompt. */
@RunWith(RobolectricTestRunner::class)
class ConnectSessionCountTest {

    private var backend: Backend? = null

    @After fun stopThisKoin() {
        backend?.let { stopBackend(it) }
        stopKoin()
    }

    private fun sessionCount(): PermissionState = runBlocking {
        GlobalContext.get().get<Fetcher>().fetch<PermissionState>(PermissionQuery.Current).first()
    }

    @Test
    fun aConnectionReachingConnectedAdvancesTheSessionCount() {
        ShadowVpnService.setPrepareResult(null)
        serverlocations.goOnline()
        // The connection's server comes from the stored servers, which the program loads from the backend.
        backend = startBackend()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        assertEquals(PermissionState(0, false), sessionCount())

        main.findViewById<View>(R.id.connect_button).performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        val app = shadowOf(RuntimeEnvironment.getApplication())
        val start = serverlocations.awaitStartedServices("com.quarato.ACTION_START_CONNECTION").single { it.action == "com.quarato.ACTION_START_CONNECTION" }
        Robolectric.buildService(VpnControlService::class.java, start).create().startCommand(0, 1)
        // The server list is loaded and the count written off the main thread: run the looper until it is stored.
        loopUntil { sessionCount().session > 0 }
        // The connect button's permission check recorded that the app's notifications are on.
        assertEquals(PermissionState(1, true), sessionCount())
    }
}
