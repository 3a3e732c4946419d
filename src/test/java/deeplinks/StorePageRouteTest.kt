package deeplinks

import android.content.Intent
import app.rating.RatingRequest
import app.router.ActionLogger
import com.quarato.feature.privacypolicy.impl.ui.PrivacyPolicyActivity
import navigation.host.CongratulationView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import start.StartApp

/** The force-upgrade dialog's Update asks the router for the app's store page: the market link opens. */
@RunWith(RobolectricTestRunner::class)
class StorePageRouteTest {

    @After
    fun stopThisKoin() {
        stopKoin()
    }

    @Test
    fun storePageRequestOpensTheMarketListing() {
        val app = StartApp.startApplication()
        val activity = Robolectric.buildActivity(PrivacyPolicyActivity::class.java).setup().get()
        while (shadowOf(app).nextStartedActivity != null) Unit

        (activity as CongratulationView).router.navigate(ActionLogger(RatingRequest("com.free.vpn")))

        // Other screens the start opens meanwhile may come first: the store page is the VIEW intent among them.
        var opened: Intent? = null
        vpnengines.loopUntil { opened = generateSequence { shadowOf(app).nextStartedActivity }.firstOrNull { it.action == Intent.ACTION_VIEW }; opened != null }
        assertEquals(Intent.ACTION_VIEW, opened?.action)
        assertEquals("market://details?id=com.free.vpn", opened?.dataString)
    }
}
