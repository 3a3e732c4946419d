package adverts

import android.os.Looper
import android.view.View
import app.flow4.Fetcher
import app.ui.flow.ActivityFlow
import com.free.vpn.R
import com.free.vpn.screens.main.MainActivity
import com.quarato.feature.privacypolicy.impl.ui.PrivacyPolicyActivity
import consent.ConsentState
import consent.GoogleMobileAdsConsentSettings
import ei.ConsentMode
import start.StartApp
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * The Google Mobile Ads consent at the app's start: when the app comes to the foreground, the consent flow counts the
 * attempt, fetches the consent status on the resumed activity and, for a free user in a consent region, asks for
 * the consent screen (shown before the next ad).
 */
@RunWith(RobolectricTestRunner::class)
class ConsentAtStartTest {
    companion object {
        @JvmStatic @BeforeClass fun stopEarlierKoin() { stopKoin() }
    }

    @After
    fun stop() {
        System.clearProperty("ump.region")
        stopKoin()
    }

    private fun settings(): GoogleMobileAdsConsentSettings = runBlocking {
        GlobalContext.get().get<Fetcher>().fetch<GoogleMobileAdsConsentSettings>(ConsentMode.DEFAULT).first()
    }

    @Test
    fun inAConsentRegionTheStartAsksForTheConsentScreen() {
        System.setProperty("ump.region", "EEA")
        // The device's ANDROID_ID and the manifest's providers (the process lifecycle, whose foreground starts the flow).
        StartApp.startApplication()
        val policy = Robolectric.buildActivity(PrivacyPolicyActivity::class.java).setup().get()
        policy.findViewById<View>(R.id.agreeButton).performClick()
        Robolectric.buildActivity(MainActivity::class.java).setup()
        for (step in 0 until 50) {
            if (settings().shouldShowConsentScreen) break
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
        }

        assertEquals(GoogleMobileAdsConsentSettings(1, true), settings())
        // The consent information was updated on the resumed activity.
        assertEquals(ConsentState.Loaded, GlobalContext.get().get<ActivityFlow>().loginFlow.value)
    }
}
