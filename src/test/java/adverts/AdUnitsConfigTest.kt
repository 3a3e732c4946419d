package adverts

import ads.admob.AdUnitSource
import android.os.Looper
import app.advertising.SupportedMediationPlatform
import app.handler2.ResultHandler
import app.handler2.EventHandler
import backend.Backend
import com.free.vpn.R
import com.quarato.feature.privacypolicy.impl.ui.PrivacyPolicyActivity
import com.sun.net.httpserver.HttpServer
import java.nio.file.Path
import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.flow.first
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import security.crypto.KeyBytesSupplier
import serverlocations.awaitWhileLooping
import start.StartApp

/**
 * The ad units config: the loading cycle asks for the remote config (the AdMob config feature's addresses, decoded
 * under the native key) and keeps the assets' defaults while none loads; a source that loads replaces them.
 */
@OptIn(DelicateCoroutinesApi::class)
@RunWith(RobolectricTestRunner::class)
class AdUnitsConfigTest {
    private var backend: Backend? = null
    private var server: HttpServer? = null

    @After
    fun stop() {
        System.clearProperty("backend.url")
        backend?.stop()
        server?.stop(0)
        stopKoin()
    }

    @Test
    fun theLoadingCycleKeepsTheAssetsDefaultsWhenNoRemoteSourceLoads() {
        val app = StartApp.startApplication()
        serverlocations.goOnline()
        backend = Backend(Path.of("stubs/backend/backend-data.txt"), GlobalContext.get().get<KeyBytesSupplier>().invoke() as ByteArray).start(0)
        System.setProperty("backend.url", "http://127.0.0.1:${backend!!.port()}")
        val cache = GlobalContext.get().get<EventHandler>()
        val policy = Robolectric.buildActivity(PrivacyPolicyActivity::class.java).setup().get()
        policy.findViewById<android.view.View>(R.id.agreeButton).performClick()
        for (step in 0 until 600) {
            if (cache.getFullScreenAd(SupportedMediationPlatform.AD_MOB).isSuccess) break
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100))
            Thread.sleep(50)
        }
        assertTrue(cache.getFullScreenAd(SupportedMediationPlatform.AD_MOB).isSuccess)

        val config = GlobalContext.get().get<ResultHandler>()
        awaitWhileLooping {
            // The feature's default addresses are not readable under this run's key: the defaults stay, and each
            // later load tries the remote config again (and fails).
            assertTrue(config.isDefault())
            assertTrue(config.configFlow.first().fullScreenAds.all { it.identifier.startsWith("placeholder-") })
            assertTrue(GlobalContext.get().get<AdUnitSource>().loadAdMobConfig().isFailure)
            assertTrue(config.refresh().isFailure)
        }
    }
}
