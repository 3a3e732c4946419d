package adverts

import android.view.View
import android.view.ViewGroup
import app.ironsource.banner.IronSourceBannerFragment
import com.free.vpn.R
import com.free.vpn.screens.main.MainActivity
import com.quarato.feature.privacypolicy.impl.ui.PrivacyPolicyActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import serverlocations.BackendRule
import start.StartApp

/**
 * With ironSource the active mediation platform (the remote switch), the home screen's banner slot goes to
 * ironSource's launcher: its banner screen starts the SDK through its start route and shows the loaded LevelPlay
 * banner (the stand-in's "Ad").
 */
@RunWith(RobolectricTestRunner::class)
class IronSourceBannerTest {

    @get:Rule val backend = BackendRule()

    @Test
    fun theHomeSlotShowsTheIronSourceBannerWhileIronSourceIsTheActivePlatform() {
        StartApp.startApplication()
        StartApp.activateRemoteConfig(mapOf("feature_ab_826_switch_mediation_platform_based_on_vpn_connection_status" to
            """{"isEnabled": "true", "extra": {"supportedMediationPlatform": "IronSource"}}"""))
        serverlocations.goOnline()
        val policy = Robolectric.buildActivity(PrivacyPolicyActivity::class.java).setup().get()
        policy.findViewById<View>(R.id.agreeButton).performClick()
        vpnengines.awaitPolicyAgreed()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()

        val slot = main.findViewById<ViewGroup>(R.id.banner_top_container)
        assertEquals(listOf("Ad"), awaitAdTexts(slot, 600))
        val host = main.supportFragmentManager.findFragmentById(R.id.banner_top_container)!!
        assertTrue(host.childFragmentManager.fragments.any { it is IronSourceBannerFragment })
    }
}
