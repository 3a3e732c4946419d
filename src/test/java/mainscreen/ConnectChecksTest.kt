/*
 * Combines screen tests on MainActivity with direct checks of the pieces behind them. The screen
 * tests build the activity without a VPN permission prompt and tap the connect button. They wait
 * for a toast or a fragment, then drain the started-service queue to confirm that no
 * start-connection action went out. The mode test feeds ConnectModeStateProvider a fixed
 * ServersState through a Fetcher. The tooltip test applies the tooltip message to an empty
 * ConnectViewState and inspects the resulting state and commands.
 */
package mainscreen

import android.app.NotificationManager
import android.os.Looper
import android.view.View
import app.checkout.ProductMapper
import app.connect.ConnectModeStateProvider
import app.connect3.ConnectProtocol
import app.featuretoggle.ResolvedFeatureConfig
import app.flow4.Fetcher
import app.functional.Query
import app.subscription3.DeeplinkSource
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.runBlocking
import app.connect3.Server
import app.connect3.ServersState
import app.connection.command.IncrementChangeLocationTooltipShowCountCmd
import app.messages.OnNeedToShowChangeLocationTooltipMsg
import app.model2.ConnectMode
import app.model2.ServersData
import app.model2.ServiceProtocol
import app.settings.NotificationSettingsFragment
import cache.Cache
import com.free.vpn.R
import com.free.vpn.screens.main.MainActivity
import entities.ConnectViewState
import kotlinx.datetime.Clock
import messages.ProgramMsg
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.ShadowVpnService
import serverlocations.goOnline
import java.time.Duration

/** What the program's connect messages check before a connection starts, and the connect modes the screen lists. */
@RunWith(RobolectricTestRunner::class)
class ConnectChecksTest {

    @After
    fun stopThisKoin() {
        // Stops the Koin context the Application started.
        stopKoin()
    }

    private fun startedActions(): List<String?> {
        val app = shadowOf(RuntimeEnvironment.getApplication())
        // nextStartedService removes each intent it returns, so the sequence ends when the queue
        // is empty and a second call sees only later starts.
        return generateSequence { app.nextStartedService }.map { it.action }.toList()
    }

    private fun home(): MainActivity {
        // A null prepare result means the VPN permission is already given, so no prompt stands
        // between the tap and the checks under test.
        ShadowVpnService.setPrepareResult(null)
        // Lets the screen's startup work run for 500 ms of looper time before the test taps
        // anything.
        return Robolectric.buildActivity(MainActivity::class.java).setup().get().also { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500)) }
    }

    @Test
    fun withoutNetworkTheConnectButtonShowsTheNoInternetToastAndConnectsNothing() {
        // Unlike the notification test, this one never calls goOnline, so the tap finds no
        // network.
        val main = home()
        main.findViewById<View>(R.id.connect_button).performClick()
        // Waits for any toast, then checks that its text is the no-internet one.
        vpnengines.loopUntil { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("No internet connection", ShadowToast.getTextOfLatestToast())
        assertFalse("com.quarato.ACTION_START_CONNECTION" in startedActions())
    }

    @Test
    fun withTheNotificationsOffTheConnectButtonAsksForThePermissionFirst() {
        // Notifications are turned off before the activity is built, so the connect check sees
        // them off.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(NotificationManager::class.java)).setNotificationsEnabled(false)
        goOnline()
        val main = home()
        main.findViewById<View>(R.id.connect_button).performClick()
        // The permission fragment is added asynchronously after the tap, so the test loops until
        // it is attached.
        vpnengines.loopUntil { main.supportFragmentManager.fragments.any { it is NotificationSettingsFragment } }
        assertTrue(main.supportFragmentManager.fragments.any { it is NotificationSettingsFragment })
        assertFalse("com.quarato.ACTION_START_CONNECTION" in startedActions())
    }

    @Test
    fun theModesAreTheStoredListsMaskedByThePickedServersServices() {
        val modes = listOf(
            ConnectMode("auto", "Auto", listOf(ConnectProtocol.IKEV2, ConnectProtocol.SUPER)),
            ConnectMode("ikev2", "IKEv2", listOf(ConnectProtocol.IKEV2)),
            ConnectMode("super", "Super", listOf(ConnectProtocol.SUPER)),
        )
        // The picked server offers IKEv2 only, which is the mask applied to the stored modes.
        val server = Server.empty.copy(host = "198.51.100.7", aliasName = "de-fra", serviceData = listOf(ServiceProtocol.IkeV2Protocol()))
        val stored = ServersState(serversData = Cache.create(ServersData.EMPTY.copy(modes = modes), Clock.System.now()), currentServer = server)
        // Returns the same ServersState for every query, so the provider always sees these modes
        // and this server.
        val store = object : Fetcher {
            @Suppress("UNCHECKED_CAST")
            override fun <T> fetch(data: Query): Flow<T> = flowOf(stored as T)
        }
        val features = ProductMapper { flowOf(ResolvedFeatureConfig(true, Unit)) }
        // An Unconfined scope runs the provider's coroutines in the calling thread without a
        // looper.
        val provider = ConnectModeStateProvider(features, store, DeeplinkSource { flowOf(false) }, CoroutineScope(Dispatchers.Unconfined))

        // first() takes only the first emitted list.
        val listed = runBlocking { provider().first() }
        // Super is not among the server's services: its mode goes, and Auto keeps IKEv2 alone.
        assertEquals(listOf(ConnectMode("auto", "Auto", listOf(ConnectProtocol.IKEV2)), modes[1]), listed)
    }

    @Suppress("UNCHECKED_CAST")
    @Test
    fun aTooltipThatTheCheckShowsIsCountedAsShown() {
        // With true the promo turns visible and exactly one count-increment command is issued;
        // with false it stays hidden and no command is issued.
        val shown = ProgramMsg(OnNeedToShowChangeLocationTooltipMsg(true) as app.events5.MessageFunction<app.state8.ConnectViewState>)(ConnectViewState())
        assertTrue((shown.state as ConnectViewState).isPromoVisible)
        assertEquals(listOf(IncrementChangeLocationTooltipShowCountCmd), shown.commands)
        val hidden = ProgramMsg(OnNeedToShowChangeLocationTooltipMsg(false) as app.events5.MessageFunction<app.state8.ConnectViewState>)(ConnectViewState())
        assertFalse((hidden.state as ConnectViewState).isPromoVisible)
        assertTrue(hidden.commands.isEmpty())
    }
}
