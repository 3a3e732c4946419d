package adverts

import android.view.View
import android.view.ViewGroup
import com.free.vpn.R
import com.free.vpn.screens.main.MainActivity
import com.quarato.feature.privacypolicy.impl.ui.PrivacyPolicyActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import serverlocations.BackendRule
import start.StartApp

/**
 * The home screen's native banner: once the privacy policy is agreed, the loading cycle loads a native banner (its slot
 * waiting for AdMob to be the active ad platform) and the home screen shows it in its top banner slot, with the connect
 * modes still below it and no consent form over it outside a consent region.
 */
@RunWith(RobolectricTestRunner::class)
class HomeBannerTest {

    @get:Rule val backend = BackendRule()

    @Test
    fun theHomeScreenShowsTheNativeBannerOnceThePolicyIsAgreed() {
        val app = StartApp.startApplication()
        serverlocations.goOnline()
        val policy = Robolectric.buildActivity(PrivacyPolicyActivity::class.java).setup().get()
        policy.findViewById<View>(R.id.agreeButton).performClick()
        vpnengines.awaitPolicyAgreed()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()

        val slot = main.findViewById<ViewGroup>(R.id.banner_top_container)
        val shown = awaitAdTexts(slot, 600)
        assertEquals(View.VISIBLE, slot.visibility)
        assertEquals(listOf("Ad", "Ad", "Open"), shown)
        // Below it, on the default screen (320x470 dp), the content scrolls: each connect mode has its row.
        val modes = main.findViewById<ViewGroup>(R.id.recycler)
        vpnengines.loopUntil { texts(modes).contains("V2Ray") }
        assertEquals(listOf("Auto", "IKEv2", "OpenVPN TCP", "OpenVPN UDP", "Super", "V2Ray"), texts(modes))
        // Outside a consent region (the UMP stand-in's default) the consent flow at the start asks for no form.
        assertNull(ShadowDialog.getLatestDialog())
    }
}
