/*
 * Checks the warning path. turnProtectionOn grants location and notification permission and clicks
 * the toggle on a freshly built protection screen. joinWifi then gives the shadowed
 * ConnectivityManager and WifiManager a validated Wi-Fi network and hands its capabilities to each
 * registered network callback. The tests read the notification posted under id 2001, the unique
 * work it enqueues, and the VPN state held in the MutableStateFlow that Koin provides under
 * vpnConnectionState. The last test builds the check worker through the application's worker
 * factory and runs it directly.
 */
package wifiprotection

import android.Manifest
import android.app.NotificationManager
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.NetworkInfo
import android.net.wifi.WifiInfo
import android.net.wifi.WifiManager
import android.os.Looper
import android.widget.CompoundButton
import androidx.work.Configuration
import androidx.work.CoroutineWorker
import androidx.work.Data
import androidx.work.ForegroundUpdater
import androidx.work.ListenableWorker
import androidx.work.ProgressUpdater
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import app.connection6.ConsentFlow
import app.connect3.ConnectProtocol
import app.vpn.connection.ConnectionState2
import app.vpn.connection.ServerConfig
import com.free.vpn.R
import com.quarato.feature.zendera.presentation.activity.ZendeRaActivity
import connect.di.vpnConnectionState
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowNetworkInfo
import java.time.Duration
import java.util.UUID
import java.util.concurrent.Executor
import serverlocations.awaitWhileLooping

/**
 * The unsecure Wi-Fi warning: with the protection turned on from its screen, joining an open Wi-Fi while the VPN is
 * off posts the warning (its tap opens the connect link) and schedules the anti-spam check.
 */
@RunWith(RobolectricTestRunner::class)
class WifiWarningTest {

    /**
     * Koin's GlobalContext is static and outlives each test's application; stopping it keeps the
     * next test from reusing this container.
     */
    @After fun stopThisKoin() { stopKoin() }

    /**
     * A getter, so each read returns the application Robolectric currently holds rather than one
     * captured when the test object was built.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * The shadowed notification manager, read by id and by count of posted notifications.
     */
    private val notifications get() = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)

    /**
     * Advances the main looper's clock in 100 ms steps, ten per second, sleeping 10 ms of real
     * time between steps so other threads can post. For example, idle(2) makes 20 steps: two
     * seconds of looper time and about 200 ms of real time.
     */
    private fun idle(seconds: Int) = repeat(seconds * 10) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        Thread.sleep(10)
    }

    /**
     * Both permissions are granted first, so the toggle's click finds them given.
     */
    private fun turnProtectionOn() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.POST_NOTIFICATIONS)
        // Built without an intent, so the screen opens directly rather than through the menu.
        val screen = Robolectric.buildActivity(ZendeRaActivity::class.java).setup().get()
        idle(2)
        screen.findViewById<CompoundButton>(R.id.toggle).performClick()
        idle(2)
    }

    /** The device joins a Wi-Fi named [ssid]: open, or secured with a password. */
    private fun joinWifi(ssid: String, open: Boolean) {
        val connectivity = app.getSystemService(ConnectivityManager::class.java)
        // Reports a connected Wi-Fi network as active, so connectivity.activeNetwork is non-null
        // on the next line.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
            NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED))
        val network = connectivity.activeNetwork!!
        // The SSID goes in as bytes, and the security type is the only thing that differs between
        // an open and a secured join.
        val wifi = WifiInfo.Builder().setSsid(ssid.toByteArray())
            .setCurrentSecurityType(if (open) WifiInfo.SECURITY_TYPE_OPEN else WifiInfo.SECURITY_TYPE_PSK).build()
        shadowOf(app.getSystemService(WifiManager::class.java)).setConnectionInfo(wifi)
        // Wi-Fi transport, internet and validated capabilities, with the same WifiInfo as
        // transport info, so code reading the capabilities sees the SSID and security type too.
        val capabilities = ShadowNetworkCapabilities.newInstance()
        shadowOf(capabilities).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        shadowOf(capabilities).setTransportInfo(wifi)
        shadowOf(connectivity).setNetworkCapabilities(network, capabilities)
        // Calls onCapabilitiesChanged by hand on every callback registered with the shadowed
        // manager, then idles so what they post runs.
        shadowOf(connectivity).networkCallbacks.forEach { it.onCapabilitiesChanged(network, capabilities) }
        idle(2)
    }

    @Test
    fun joiningAnOpenWifiWithTheVpnOffPostsTheWarning() {
        turnProtectionOn()
        joinWifi("CafeFree", open = true)

        // 2001 is the notification id these tests expect the warning under.
        vpnengines.loopUntil { notifications.getNotification(2001) != null }
        val warning = notifications.getNotification(2001)
        // Importance belongs to the channel, not the notification, so it is read from the channel
        // the notification names.
        val channel = (app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).getNotificationChannel(warning.channelId)
        assertEquals(NotificationManager.IMPORTANCE_HIGH, channel.importance)
        // Title and text are read from the notification's extras under the platform keys
        // android.title and android.text.
        assertEquals("Unsecure Wi-Fi", warning.extras.getString("android.title"))
        assertTrue(warning.extras.getString("android.text")!!.contains("CafeFree"))
        // The shadow gives back the intent the tap's PendingIntent was made from; its data URI is
        // the connect link.
        assertEquals("vpnsuper:///notification/click_start_connection",
            shadowOf(warning.contentIntent).savedIntent.dataString)
        // single() fails unless exactly one work item is under that unique name, so a missing or
        // doubled check fails the test.
        val check = WorkManager.getInstance(app).getWorkInfosForUniqueWork("anti_spam_check_unsecure_wifi").get()
        assertEquals(WorkInfo.State.ENQUEUED, check.single().state)
    }

    @Test
    fun noWarningOnASecuredWifiNorWhileTheVpnIsConnected() {
        turnProtectionOn()
        joinWifi("HomeNet", open = false)
        // A PSK network posts nothing.
        assertEquals(0, notifications.size())

        // The shared VPN state is set to Connected, with any server config and the first protocol.
        val state = GlobalContext.get().get<MutableStateFlow<ConnectionState2>>(vpnConnectionState)
        state.value = ConnectionState2.Connected(ServerConfig("DE", "Germany"), ConnectProtocol.values().first())
        joinWifi("CafeFree", open = true)
        // With the VPN connected, even an open Wi-Fi posts nothing.
        assertEquals(0, notifications.size())
    }

    @Test
    fun theAntiSpamCheckClearsTheWarningOnceTheVpnIsConnected() {
        turnProtectionOn()
        joinWifi("CafeFree", open = true)
        vpnengines.loopUntil { notifications.size() == 1 }
        assertEquals(1, notifications.size())
        GlobalContext.get().get<MutableStateFlow<ConnectionState2>>(vpnConnectionState).value =
            ConnectionState2.Connected(ServerConfig("DE", "Germany"), ConnectProtocol.values().first())
        // The interval since the warning has passed (the stored time cleared, as the protection's debug switch does).
        runBlocking { GlobalContext.get().get<ConsentFlow>().setDebugConsent(true) }
        // Connecting and clearing the stored time leave the warning posted, so only the check run
        // below can remove it.
        idle(1)
        assertEquals(1, notifications.size())

        // The check that WorkManager runs after the interval, made by the factory of WorkManager's configuration.
        val factory = (app as Configuration.Provider).workManagerConfiguration.workerFactory
        // Runs each task on the calling thread, so both executors handed to the worker do their
        // work inline.
        val direct = Executor { it.run() }
        // A random work id, no input data or tags, attempt 0 at generation 0, and updaters that
        // throw. The test therefore fails if the check reports progress or asks to run in the
        // foreground.
        val params = WorkerParameters(
            UUID.randomUUID(), Data.EMPTY, emptyList(), WorkerParameters.RuntimeExtras(), 0, 0,
            direct, WorkManagerTaskExecutor(direct), factory,
            ProgressUpdater { _, _, _ -> error("no progress") }, ForegroundUpdater { _, _, _ -> error("no foreground") },
        )
        // The name must match the worker's class, and the cast fails unless the factory returns a
        // CoroutineWorker.
        val check = factory.createWorker(app, "com.quarato.feature.zendera.data.work.AntiSpamCheckWorker", params) as CoroutineWorker
        // The check must finish with success, not retry or failure.
        assertEquals(ListenableWorker.Result.success(), awaitWhileLooping { check.doWork() })

        // Once the check has run with the VPN connected, no notification remains.
        assertEquals(0, notifications.size())
    }
}
