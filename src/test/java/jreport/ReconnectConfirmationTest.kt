package jreport

import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.disconnect.DisconnectConfirmFragment
import app.model2.ConnectMode
import com.free.vpn.R
import com.free.vpn.screens.main.MainActivity
import com.quarato.feature.vpn.connection.presentation.VpnControlService
import connect.di.currentConnectMode
import kotlinx.coroutines.flow.MutableStateFlow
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
import java.time.Duration

/** Picking another connect mode while connected asks to reconnect; Reconnect connects again in that mode. */
@RunWith(RobolectricTestRunner::class)
class ReconnectConfirmationTest {

    @After
    fun stopThisKoin() {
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
        parts.goOnline()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idle(500)
        main.findViewById<View>(R.id.connect_button).performClick()
        val first = parts.awaitStartedServices("com.quarato.ACTION_START_CONNECTION").single { it.action == "com.quarato.ACTION_START_CONNECTION" }
        val service = Robolectric.buildService(VpnControlService::class.java, first).create().startCommand(0, 1)
        idle(2000)

        main.findViewById<RecyclerView>(R.id.recycler).getChildAt(1).performClick()
        idle(500)
        val dialog = main.supportFragmentManager.fragments.filterIsInstance<DisconnectConfirmFragment>().single()
        dialog.requireView().findViewById<View>(R.id.second_button).performClick()
        idle(500)

        val actions = parts.awaitStartedServices("com.quarato.ACTION_STOP_CONNECTION")
        assertEquals(listOf("com.quarato.ACTION_STOP_CONNECTION"), actions.map { it.action })
        service.withIntent(actions.single()).startCommand(0, 2)
        idle(1000)
        val start = parts.awaitStartedServices("com.quarato.ACTION_START_CONNECTION").single()
        assertEquals("com.quarato.ACTION_START_CONNECTION", start.action)
        val mode = GlobalContext.get().get<MutableStateFlow<ConnectMode>>(currentConnectMode).value
        assertEquals("IKEv2", mode.title)
    }
}
