/*
 * Broadcasts ACTION_BOOT_COMPLETED to the app's own package, with ConnectionSource replaced in
 * Koin by a recorder of event names. It then takes the one started service intent that carries the
 * boot action and checks its target class and its REBOOT reason extra. Next it runs that intent
 * through a Robolectric-built VpnControlService. It waits for the not-connected notification event
 * and only then reads the posted notification's text and action titles.
 */
package mainscreen

import analytics3.Event
import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import app.service.command.ServiceCommand
import com.quarato.feature.vpn.connection.presentation.VpnControlService
import vpnengines.loopUntil
import java.util.concurrent.CopyOnWriteArrayList
import logging.ConnectionSource
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.loadKoinModules
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * At boot the manifest's BootReceiver has the VPN control service started with the boot action, which the service
 * accepts; started, it logs its start (OnServiceCreatedMsg) and its notification shows the connection's state at once.
 */
@RunWith(RobolectricTestRunner::class)
class BootStartTest {

    @After
    fun stopThisKoin() {
        // Stops the Koin context, including the recorder module loaded by the test.
        stopKoin()
    }

    @Test
    fun bootCompletedStartsTheVpnControlService() {
        val app = RuntimeEnvironment.getApplication()
        // A copy-on-write list, because the recorder may be written from another thread while
        // loopUntil reads it.
        val sent = CopyOnWriteArrayList<String>()
        // Loaded before the broadcast, so every event the started service sends lands in sent.
        loadKoinModules(module { single<ConnectionSource> { object : ConnectionSource { override fun send(event: Event) { sent += event.name } } } })
        // setPackage makes the broadcast explicit to this app, so it reaches the app's boot
        // receiver.
        app.sendBroadcast(Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(app.packageName))

        // single with a predicate fails if no started intent, or more than one, carries the boot
        // action.
        val start = serverlocations.awaitStartedServices("com.quarato.ACTION_START_ON_BOOT").single { it.action == "com.quarato.ACTION_START_ON_BOOT" }
        assertEquals(VpnControlService::class.java.name, start.component?.className)
        // getSerializableExtra(String) is deprecated on newer APIs; the typed overload is not used
        // here.
        @Suppress("DEPRECATION")
        assertEquals(ServiceCommand.AutoStartOnBoot.AutoStartReason.REBOOT, start.getSerializableExtra("reason_start_on_boot"))
        // The service takes the action without error.
        Robolectric.buildService(VpnControlService::class.java, start).create().startCommand(0, 1)
        val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))
        // The notification's text follows the connection state, which arrives asynchronously, so
        // the test waits for the not_connected event before reading it.
        loopUntil { "notification_triggered_not_connected" in sent }
        // Reads the notification posted under id 199.
        assertEquals("Not connected", notifications.getNotification(199).extras.getCharSequence(Notification.EXTRA_TEXT).toString())
        assertEquals(listOf("Connect"), notifications.getNotification(199).actions.map { it.title.toString() })
        // Both events must be present but their order is not checked; the message prints every
        // recorded event on failure.
        assertTrue(sent.toString(), sent.containsAll(listOf("notification_triggered_starting", "notification_triggered_not_connected")))
    }
}
