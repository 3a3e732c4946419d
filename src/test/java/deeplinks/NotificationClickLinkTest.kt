/*
 * Two tests open notification-click deep links through DeepLinkActivity and check both the
 * analytics event sent and that SplashActivity was started. open() starts the application, binds a
 * ConnectionSource that appends each Event to the sent list, builds the link's activity, then
 * polls the main looper and the started-activity queue. sent is a CopyOnWriteArrayList because
 * events are added from a coroutine while the test thread reads them. JUnit builds a fresh test
 * object per method, so each test starts with an empty list.
 */
package deeplinks

import analytics3.Event
import android.content.Intent
import android.net.Uri
import android.os.Looper
import com.quarato.base.navigation.androiddeeplink.presentation.activity.DeepLinkActivity
import com.quarato.feature.splash.presentation.activity.SplashActivity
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
import org.robolectric.Shadows.shadowOf
import start.StartApp
import java.util.concurrent.CopyOnWriteArrayList

/** A click on the app's notifications comes in as a deep link: it logs which notification was clicked, then opens the app. */
@RunWith(RobolectricTestRunner::class)
class NotificationClickLinkTest {

    @After
    fun stopThisKoin() {
        stopKoin()
    }

    private val sent = CopyOnWriteArrayList<Event>()

    private fun open(link: String): List<String> {
        val app = StartApp.startApplication()
        // Loaded after the application starts, so the recorder is bound before the link is
        // handled.
        loadKoinModules(module { single<ConnectionSource> { object : ConnectionSource { override fun send(event: Event) { sent += event } } } })
        Robolectric.buildActivity(DeepLinkActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse(link))).setup()
        // The click is logged from a coroutine: wait for it, and for the app to open, up to a minute.
        val started = mutableListOf<String>()
        // At most 600 rounds of 100 ms. The loop stops once any event was sent and SplashActivity
        // is among the started classes.
        for (i in 0 until 600) {
            shadowOf(Looper.getMainLooper()).idle()
            // Drains every started intent queued so far and keeps its class name; intents without
            // a component are dropped.
            generateSequence { shadowOf(app).nextStartedActivity }.mapNotNullTo(started) { it.component?.className }
            if (sent.isNotEmpty() && SplashActivity::class.java.name in started) break
            Thread.sleep(100)
        }
        return started
    }

    @Test
    fun connectionNotificationClickIsLoggedAndOpensTheApp() {
        val started = open("vpnsuper:///notification/click_notification_connection")
        // The whole list is compared, so a second event would also fail the test.
        assertEquals(listOf("notification_clicked_connected"), sent.map { it.name })
        assertTrue(started.toString(), SplashActivity::class.java.name in started)
    }

    @Test
    fun syncServersNotificationClickLogsOpen() {
        val started = open("vpnsuper:///notification/click_notification_sync_servers")
        assertEquals(listOf("button_click"), sent.map { it.name })
        assertTrue(started.toString(), SplashActivity::class.java.name in started)
    }
}
