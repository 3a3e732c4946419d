package connectionreport

import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.disconnect.DisconnectConfirmFragment
import app.connect3.ServersDataStore
import app.connect3.ServersState
import app.flow4.Fetcher
import com.free.vpn.R
import com.free.vpn.screens.main.MainActivity
import android.widget.TextView
import backend.Backend
import com.quarato.feature.vpn.connection.presentation.VpnControlService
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

/** Picking another connect mode while connected asks to reconnect (the mode in use, picked again, does not); Reconnect connects again in that mode. */
@RunWith(RobolectricTestRunner::class)
class ReconnectConfirmationTest {

    private var backend: Backend? = null

    @After
    fun stopThisKoin() {
        backend?.let { stopBackend(it) }
        stopKoin()
    }

    private fun idle(millis: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

    private fun startedServices(): List<Intent> {
        val app = shadowOf(RuntimeEnvironment.getApplication())
        return generateSequence { app.nextStartedService }.toList()
    }

    @Test
    fun reconnectStopsAndConnectsAgainInThePickedMode() {
        ShadowVpnService.setPrepareResult(null)
        serverlocations.goOnline()
        // The connection's server comes from the stored servers, which the program loads from the backend.
        backend = startBackend()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idle(500)
        main.findViewById<View>(R.id.connect_button).performClick()
        val first = serverlocations.awaitStartedServices("com.quarato.ACTION_START_CONNECTION").single { it.action == "com.quarato.ACTION_START_CONNECTION" }
        val service = Robolectric.buildService(VpnControlService::class.java, first).create().startCommand(0, 1)
        loopUntil { main.findViewById<TextView>(R.id.status).text.toString() == "Connected" }

        // The modes, masked by the server connected to (us-dallas-1: IKEv2 and OpenVPN UDP), are Auto, IKEv2 and OpenVPN;
        // the mode in use (Auto, with that server's protocols) picked again changes nothing.
        val modes = main.findViewById<RecyclerView>(R.id.recycler)
        loopUntil { modes.adapter?.itemCount == 3 }
        modes.getChildAt(0).performClick()
        idle(500)
        assertEquals(emptyList<Any>(), main.supportFragmentManager.fragments.filterIsInstance<DisconnectConfirmFragment>())
        modes.getChildAt(1).performClick()
        loopUntil { main.supportFragmentManager.fragments.any { it is DisconnectConfirmFragment } }
        val dialog = main.supportFragmentManager.fragments.filterIsInstance<DisconnectConfirmFragment>().single()
        dialog.requireView().findViewById<View>(R.id.second_button).performClick()
        idle(500)

        val actions = serverlocations.awaitStartedServices("com.quarato.ACTION_STOP_CONNECTION")
        assertEquals(listOf("com.quarato.ACTION_STOP_CONNECTION"), actions.map { it.action })
        service.withIntent(actions.single()).startCommand(0, 2)
        // The stop goes to every engine (the Super and V2Ray services are started with their stop); the control service
        // is started again.
        var started = emptyList<Intent>()
        loopUntil { started += startedServices(); started.any { it.component?.className == VpnControlService::class.java.name } }
        val start = started.single { it.component?.className == VpnControlService::class.java.name }
        assertEquals("com.quarato.ACTION_START_CONNECTION", start.action)
        val servers = GlobalContext.get().get<Fetcher>().fetch<ServersState>(ServersDataStore.instance)
        loopUntil { runBlocking { servers.first() }.currentMode.title == "IKEv2" }
        assertEquals("IKEv2", runBlocking { servers.first() }.currentMode.title)
    }
}
