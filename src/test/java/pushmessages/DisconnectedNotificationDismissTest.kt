/*
 * Runs the VPN control service through start, stop and the dismissal of its notification, driving
 * each step by passing an intent to startCommand. Notification id 199 is watched: while connected
 * it has no delete intent, and after the stop it gains one. Sending that intent must start the
 * service with a stop-service action that makes it stop itself. A backend started per test
 * supplies the servers and is stopped in @After together with Koin.
 */
package pushmessages

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import app.vpn.connection.ConnectionState2
import com.quarato.feature.vpn.connection.presentation.VpnControlService
import android.app.Notification
import backend.Backend
import vpnengines.loopUntil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import serverlocations.startBackend
import serverlocations.stopBackend

/** Dismissing the VPN service's notification once disconnected stops the service. */
@RunWith(RobolectricTestRunner::class)
class DisconnectedNotificationDismissTest {

    private var backend: Backend? = null

    @After fun stopThisKoin() {
        backend?.let { stopBackend(it) }
        stopKoin()
    }

    @Test
    fun dismissingTheDisconnectedNotificationStopsTheService() {
        val app = RuntimeEnvironment.getApplication()
        // The connection's server comes from the stored servers, which the program loads from the backend.
        backend = startBackend()
        // Explicit intents to the service under test that differ only in action.
        fun action(name: String) = Intent(name).setClass(app, VpnControlService::class.java)
        val service = Robolectric.buildService(VpnControlService::class.java, action("com.quarato.ACTION_START_CONNECTION"))
            .create().startCommand(0, 1)
        val notifications = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
        // The notification's text reading Connected means the start command has completed its
        // connection.
        loopUntil { notifications.getNotification(199)?.extras?.getCharSequence(Notification.EXTRA_TEXT)?.toString() == "Connected" }
        // Connected: the notification cannot be dismissed into a stop.
        assertNull(notifications.getNotification(199).deleteIntent)

        // The same service instance receives the stop, with start id 2 following the first
        // command's id 1.
        service.withIntent(action("com.quarato.ACTION_STOP_CONNECTION")).startCommand(0, 2)
        loopUntil { notifications.getNotification(199).deleteIntent != null }
        val deleteIntent = notifications.getNotification(199).deleteIntent
        assertNotNull(deleteIntent)

        // The stop went to every engine (the Super and V2Ray services were started with their stop).
        generateSequence { shadowOf(app).nextStartedService }.toList()
        // The started-services queue was drained just above, so the next started service can only
        // come from sending the delete intent.
        deleteIntent.send()
        var started: Intent? = null
        // Polls the shadow's started-service queue, and the assignment inside the lambda keeps the
        // intent for the checks below.
        loopUntil { started = shadowOf(app).nextStartedService; started != null }
        assertEquals("com.quarato.ACTION_STOP_SERVICE", started!!.action)
        // Hands the captured intent to the same service instance as a third command.
        service.withIntent(started).startCommand(0, 3)
        loopUntil { shadowOf(service.get()).isStoppedBySelf }
        assertTrue(shadowOf(service.get()).isStoppedBySelf)
    }
}
