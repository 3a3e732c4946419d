package vpnengines

import com.free.vpn.screens.main.MainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import start.StartApp

/** Each time the app comes to the foreground (the process starts), the VPN control service is asked to keep up. */
@RunWith(RobolectricTestRunner::class)
class ForegroundServiceTest {

    @After
    fun stopThisKoin() {
        stopKoin()
    }

    @Test
    fun comingToTheForegroundStartsTheControlService() {
        // The manifest's providers attach the process lifecycle, as on a device.
        val app = StartApp.startApplication()
        assertNull(shadowOf(app).nextStartedService)

        Robolectric.buildActivity(MainActivity::class.java).setup()

        val started = serverlocations.awaitStartedServices("com.quarato.ACTION_START_SERVICE")
        val start = started.single { it.action == "com.quarato.ACTION_START_SERVICE" }
        assertEquals("com.quarato.feature.vpn.connection.presentation.VpnControlService", start.component?.className)
    }
}
