/*
 * Runs the app under Robolectric and checks where the home screen puts the subscription banner and
 * the home ad. The test first activates a remote config whose mainPosition is a ConditionalValue
 * list, then agrees to the privacy policy, and only then starts MainActivity. It reads the
 * HomeViewModel through reflection and polls its state until a banner navigation has been emitted.
 */
package configvalues

import android.os.Looper
import android.view.View
import app.ads.BannerAdScreen
import app.dynamiccontent2.DynamicContentScreen
import app.events5.ConsumedEvent
import app.events5.OneTimeEvent
import app.events5.currentState
import app.router.BannerContentWrapper
import uri.Uri
import app.state8.MainViewState
import com.free.vpn.R
import com.free.vpn.screens.main.MainActivity
import com.quarato.feature.privacypolicy.impl.ui.PrivacyPolicyActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import start.StartApp
import ui.home.HomeViewModel

/**
 * The subscription banner's remote config (feature_subscription_banner): its conditional position is decoded and read
 * by the home screen's native ads check, which puts the home banner ad in the other slot.
 */
@RunWith(RobolectricTestRunner::class)
class SubscriptionBannerPositionTest {

    /**
     * Clears the global Koin context so that the next test's app start can create a new one.
     */
    @After
    fun stop() { stopKoin() }

    @Test
    fun theHomeAdTakesTheSlotOppositeTheRemotelyPlacedSubscriptionBanner() {
        // By the assertions below, the entry applied is the one whose value is "top".
        StartApp.activateRemoteConfig(mapOf("feature_subscription_banner" to
            """{"isEnabled": "true", "extra": {"mainContent": "vpnsuper:///dynamic_content/banner", "nativeIntAdContent": "vpnsuper:///dynamic_content/ad",
               "mainPosition": {"ConditionalValue": [{"false": "bottom"}, {"not false": "top"}]}}}"""))
        val policy = Robolectric.buildActivity(PrivacyPolicyActivity::class.java).setup().get()
        policy.findViewById<View>(R.id.agreeButton).performClick()
        vpnengines.awaitPolicyAgreed()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Reads the private `homeViewModel$delegate` field behind the property delegate; `.value`
        // forces the Lazy to create the HomeViewModel.
        val model = (main.javaClass.getDeclaredField("homeViewModel\$delegate").apply { isAccessible = true }.get(main) as Lazy<*>).value as HomeViewModel
        var state: MainViewState? = null
        // The loop runs at most 100 times. Each pass idles the main looper for 100 ms of virtual
        // time and sleeps 50 ms of real time so that background work can post results. That is at
        // most about 10 s of virtual time.
        for (step in 0 until 100) {
            state = model.currentState().value
            // Stops once either slot holds something other than the consumed placeholder, meaning
            // a navigation is pending.
            if (state != null && (state.bannerTopNavigate != ConsumedEvent.instance || state.bannerBottomNavigate != ConsumedEvent.instance)) break
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100))
            Thread.sleep(50)
        }
        // The subscription banner goes on top, so the ad goes to the bottom slot.
        assertEquals(BannerContentWrapper(DynamicContentScreen(Uri.parse("vpnsuper:///dynamic_content/banner"))), (state!!.bannerTopNavigate as OneTimeEvent<*>).content)
        // The ad gets the slot the banner did not take.
        assertEquals(BannerContentWrapper(BannerAdScreen.AdOnHomeScreen), (state.bannerBottomNavigate as OneTimeEvent<*>).content)
    }
}
