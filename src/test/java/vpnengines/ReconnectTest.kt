/*
 * Connects in IKEv2, sends the app to the background, takes the network away and checks that the
 * shared connection state goes to Disabled. It then restores the network and waits, with no tap,
 * for the state to return to Connected. The state comes from the Koin-held MutableStateFlow named
 * vpnConnectionState and the visibility from AppVisibilitySource. The steps run in a fixed order:
 * the app is in the background first, then the network is lost.
 */
package vpnengines

import android.net.ConnectivityManager
import app.lifecycle5.AppVisibility
import app.lifecycle5.AppVisibilitySource
import app.vpn.connection.ConnectionState2
import connect.di.vpnConnectionState
import kotlinx.coroutines.flow.MutableStateFlow
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * A connection that the network drops while the app is in the background is started again by the reconnection
 * manager (a startup hook), 10 s later, once the network is back: the engine connects again.
 */
@RunWith(RobolectricTestRunner::class)
class ReconnectTest {
    private lateinit var run: EngineRun

    @After
    fun stop() {
        run.stop()
        stopKoin()
    }

    @Test
    fun aConnectionDroppedInTheBackgroundReconnectsWhenTheNetworkIsBack() {
        run = EngineRun()
        val state = GlobalContext.get().get<MutableStateFlow<ConnectionState2>>(vpnConnectionState)
        run.connectIn("IKEv2")
        run.runUntil { state.value is ConnectionState2.Connected }

        // Pausing and stopping the only activity is what the visibility source sees as the app
        // leaving the foreground.
        run.screen.pause().stop()
        val visibility = GlobalContext.get().get<AppVisibilitySource>()()
        run.runUntil { visibility.value == AppVisibility.Background }
        val connectivity = shadowOf(run.app.getSystemService(ConnectivityManager::class.java))
        // The network and its info are kept before clearing, so the same network can be reported
        // lost and its info later put back.
        val network = run.app.getSystemService(ConnectivityManager::class.java).activeNetwork!!
        val info = run.app.getSystemService(ConnectivityManager::class.java).activeNetworkInfo
        connectivity.setActiveNetworkInfo(null)
        // toList copies the callbacks first, so one that unregisters during onLost does not change
        // the collection being iterated.
        connectivity.networkCallbacks.toList().forEach { it.onLost(network) }
        run.runUntil { state.value is ConnectionState2.Disabled }
        assertTrue(state.value is ConnectionState2.Disabled)

        connectivity.setActiveNetworkInfo(info)
        // runUntil gives up after 300 steps of 100 ms of looper time, which leaves room for the
        // reconnect's delay.
        run.runUntil { state.value is ConnectionState2.Connected }
        assertEquals(ConnectionState2.Connected::class, state.value::class)
    }
}
