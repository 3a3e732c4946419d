package prompts

import android.app.AlertDialog
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import app.flow4.Fetcher
import com.free.vpn.R
import com.free.vpn.screens.main.MainActivity
import com.quarato.feature.privacypolicy.impl.ui.PrivacyPolicyActivity
import com.quarato.feature.vpn.connection.presentation.VpnControlService
import backend.Backend
import vpnengines.loopUntil
import consent.GoogleMobileAdsConsentSettings
import consent.admob.ConsentFormState
import ei.ConsentMode
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowVpnService
import serverlocations.startBackend
import serverlocations.stopBackend
import ads.consent.ConsentFlowController as ConsentForm

/**
 * The Google Mobile Ads consent: once the VPN is connected, the consent flow (app.consent2) asks for the form
 * for a user in a consent region; the next ad (the interstitial over the disconnection report) shows it first.
 */
@RunWith(RobolectricTestRunner::class)
class AdsConsentFormTest {

    private var backend: Backend? = null

    @After
    fun stopThisKoin() {
        backend?.let { stopBackend(it) }
        System.clearProperty("ump.region")
        stopKoin()
    }

    private fun startedService(action: String): Intent {
        return serverlocations.awaitStartedServices(action).first { it.action == action }
    }

    /** Agrees to the privacy policy, opens the home screen and allows notifications when it asks. */
    private fun openHome(): FragmentActivity {
        serverlocations.goOnline()
        val policy = Robolectric.buildActivity(PrivacyPolicyActivity::class.java).setup().get()
        policy.findViewById<View>(R.id.agreeButton).performClick()
        vpnengines.awaitPolicyAgreed()
        val home = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        loopUntil { shadowOf(home).lastRequestedPermission != null }
        val request = shadowOf(home).lastRequestedPermission
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(*request.requestedPermissions)
        home.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(0))
        return home
    }

    /** Connects the VPN (its automatic location) and disconnects it, as a user does with the connect button. */
    private fun connectAndDisconnect(home: FragmentActivity) {
        ShadowVpnService.setPrepareResult(null)
        // The connection's server comes from the stored servers, which the program loads from the backend.
        backend = startBackend()
        home.findViewById<View>(R.id.connect_button).performClick()
        val service = Robolectric.buildService(VpnControlService::class.java, startedService("com.quarato.ACTION_START_CONNECTION"))
            .create().startCommand(0, 1)
        loopUntil { home.findViewById<TextView>(R.id.status).text.toString() == "Connected" }
        home.findViewById<View>(R.id.connect_button).performClick()
        service.withIntent(startedService("com.quarato.ACTION_STOP_CONNECTION")).startCommand(0, 2)
        // The connection's attempt counted.
        loopUntil { settings().lastAttemptCount == 1 }
    }

    private fun settings(): GoogleMobileAdsConsentSettings = runBlocking {
        GlobalContext.get().get<Fetcher>().fetch<GoogleMobileAdsConsentSettings>(ConsentMode.DEFAULT).first()
    }

    @Test
    fun inAConsentRegionTheFormShowsBeforeTheAdAndARefusalIsKept() {
        System.setProperty("ump.region", "EEA")
        val home = openHome()
        connectAndDisconnect(home)

        loopUntil { ShadowAlertDialog.getLatestAlertDialog()?.isShowing == true }
        val form = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals(true, form?.isShowing)
        form!!.getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
        val preferences = home.getSharedPreferences(home.packageName + "_preferences", 0)
        loopUntil { preferences.getString("IABTCF_PurposeConsents", null) != null && GlobalContext.get().get<ConsentForm>().state.value is ConsentFormState.ConsentGatheringSucceeded }

        // The answer is kept as the consent SDK keeps it; the form is not asked for again.
        assertEquals("00000000000", preferences.getString("IABTCF_PurposeConsents", null))
        assertEquals(ConsentFormState.ConsentGatheringSucceeded(false), GlobalContext.get().get<ConsentForm>().state.value)
        assertEquals(GoogleMobileAdsConsentSettings(1, false), settings())
    }

    @Test
    fun outsideAConsentRegionNoFormIsAskedFor() {
        val home = openHome()
        connectAndDisconnect(home)

        // The attempt is counted, but the automatic location and the user's region ask for no consent.
        assertNull(ShadowAlertDialog.getLatestAlertDialog())
        assertEquals(GoogleMobileAdsConsentSettings(1, false), settings())
        assertFalse(home.isFinishing)
    }
}
