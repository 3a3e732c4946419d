package partj

import android.content.Intent
import android.os.Looper
import app.service.command.ServiceCommand
import com.quarato.feature.vpn.connection.presentation.VpnControlService
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** At boot the manifest's BootReceiver has the VPN control service started with the boot action, which the service accepts. */
@RunWith(RobolectricTestRunner::class)
class BootStartTest {

    @After
    fun stopThisKoin() {
        stopKoin()
    }

    @Test
    fun bootCompletedStartsTheVpnControlService() {
        val app = RuntimeEnvironment.getApplication()
        app.sendBroadcast(Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(app.packageName))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))

        val start = generateSequence { shadowOf(app).nextStartedService }
            .single { it.action == "com.quarato.ACTION_START_ON_BOOT" }
        assertEquals(VpnControlService::class.java.name, start.component?.className)
        @Suppress("DEPRECATION")
        assertEquals(ServiceCommand.AutoStartOnBoot.AutoStartReason.REBOOT, start.getSerializableExtra("reason_start_on_boot"))
        // The service takes the action without error.
        Robolectric.buildService(VpnControlService::class.java, start).create().startCommand(0, 1)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
    }
}
