/*
 * Runs a subscriber's connect and disconnect end to end under Robolectric, driving the
 * notification that the VPN control service posts under id 199. It starts a local backend, builds
 * the main screen, makes the user a subscriber, then clicks connect. The start intent that the
 * screen sends is handed to a VpnControlService built by hand. The notification's single action is
 * then fired, and the link it opens goes through DeepLinkActivity. That activity reopens
 * MainActivity with a DISCONNECT extra, and the resulting stop intent goes back to the same
 * service instance. After each test the backend is stopped first, then Koin.
 */
package devicefeatures

import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import android.os.Looper
import android.view.View
import com.free.vpn.screens.main.MainActivity
import com.quarato.base.navigation.androiddeeplink.presentation.activity.DeepLinkActivity
import com.quarato.feature.vpn.connection.presentation.VpnControlService
import app.subscription3.DeeplinkSource
import backend.Backend
import kotlinx.coroutines.flow.first
import vpnengines.loopUntil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.koin.java.KoinJavaComponent
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowVpnService
import serverlocations.startBackend
import serverlocations.stopBackend
import java.time.Duration

/**
 * The VPN control service's notification shows the state with the action that fits it; for a subscriber, its
 * Disconnect goes through the program's link (click_stop_connection) to the main screen, which stops the connection.
 */
@RunWith(RobolectricTestRunner::class)
class NotificationActionsTest {

    /**
     * Kept so teardown can stop the backend; it stays null if the test failed before startBackend
     * returned, and then only Koin is stopped.
     */
    private var backend: Backend? = null

    @After
    fun stopThisKoin() {
        backend?.let { stopBackend(it) }
        stopKoin()
    }

    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * Advances the main looper's clock by the given time, 500 ms by default, running every task
     * that falls due in that span.
     */
    private fun idle(millis: Long = 500) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

    /**
     * Reads the notification posted under id 199 afresh on each call, because the service replaces
     * it whenever the state changes.
     */
    private fun posted(): Notification =
        shadowOf(app.getSystemService(NotificationManager::class.java)).getNotification(199)

    /**
     * Titles of the notification's action buttons; orEmpty turns a notification with no actions
     * into an empty list instead of a null failure.
     */
    private fun actionTitles(notification: Notification) = notification.actions.orEmpty().map { it.title.toString() }

    /**
     * Pops the next activity start recorded on the application; each call consumes one, and null
     * means none are left.
     */
    private fun nextActivity(): Intent? = shadowOf(app).nextStartedActivity

    @Test
    fun theNotificationCarriesTheActionAndItsDisconnectStopsTheConnection() {
        // A null prepare result makes VpnService.prepare report that consent is already granted,
        // so connecting shows no permission dialog.
        ShadowVpnService.setPrepareResult(null)
        serverlocations.goOnline()
        // The connection's server comes from the stored servers, which the program loads from the backend.
        backend = startBackend()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // A subscriber: the test's own purchase in the store, which the program's VIP sync makes the stored status.
        useraccount.payTheStore()
        val vip = KoinJavaComponent.get<DeeplinkSource>(DeeplinkSource::class.java)
        // Keeps running the main looper until the first value of the flow from DeeplinkSource,
        // awaited while looping, holds, so the click below happens as a subscriber's.
        loopUntil { serverlocations.awaitWhileLooping { vip().first() } }
        main.findViewById<View>(com.free.vpn.R.id.connect_button).performClick()
        idle()
        // The started-service intents are filtered again by action because more than one may be
        // queued.
        val start = serverlocations.awaitStartedServices("com.quarato.ACTION_START_CONNECTION").first { it.action == "com.quarato.ACTION_START_CONNECTION" }
        // Robolectric records service starts without running them, so the service is built from
        // that intent and given start command id 1 by hand.
        val service = Robolectric.buildService(VpnControlService::class.java, start).create().startCommand(0, 1)
        // Polled rather than read once, since the Connected text may be posted after startCommand
        // returns.
        loopUntil { posted().extras.getCharSequence(Notification.EXTRA_TEXT)?.toString() == "Connected" }
        assertEquals("Connected", posted().extras.getCharSequence(Notification.EXTRA_TEXT).toString())
        assertEquals(listOf("Disconnect"), actionTitles(posted()))

        // Drains every activity start recorded so far, so the next one read can only come from the
        // notification action.
        generateSequence { nextActivity() }.toList()
        // single() also checks that Disconnect is the only action; sending its PendingIntent
        // records the activity it targets.
        posted().actions.single().actionIntent.send()
        var link: Intent? = null
        loopUntil { link = nextActivity(); link != null }
        // The action opens the app's own scheme link rather than stopping the service itself; the
        // path names the notification click.
        assertEquals("vpnsuper:///notification/click_stop_connection", link?.dataString)
        // The link opens in the app's task, above the main screen.
        val deepLink = Robolectric.buildActivity(DeepLinkActivity::class.java, link)
        // Set before setup so that, while the activity is created, it already sees itself as not
        // the root of its task.
        shadowOf(deepLink.get()).setIsTaskRoot(false)
        deepLink.setup()
        var opened: Intent? = null
        // DeepLinkActivity may start more than one activity, so recorded starts are drained until
        // one targets MainActivity.
        loopUntil { opened = generateSequence { nextActivity() }.firstOrNull { it.component?.className == MainActivity::class.java.name }; opened != null }
        assertNotNull("the link opened the main screen", opened)
        // The vpn_action extra tells the main screen what to do; DISCONNECT is what leads to the
        // stop intent awaited below.
        assertEquals("DISCONNECT", opened!!.getStringExtra("vpn_action"))

        // A new MainActivity is built from the forwarded intent, so its extra is handled as it
        // would be at launch.
        Robolectric.buildActivity(MainActivity::class.java, opened).setup()
        idle()
        val stop = serverlocations.awaitStartedServices("com.quarato.ACTION_STOP_CONNECTION").first { it.action == "com.quarato.ACTION_STOP_CONNECTION" }
        // The stop intent goes to the same service instance with start id 2, like the system's
        // second start command.
        service.withIntent(stop).startCommand(0, 2)
        loopUntil { posted().extras.getCharSequence(Notification.EXTRA_TEXT)?.toString() == "Not connected" }
        assertEquals("Not connected", posted().extras.getCharSequence(Notification.EXTRA_TEXT).toString())
        assertEquals(listOf("Connect"), actionTitles(posted()))
    }
}
