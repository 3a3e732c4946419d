package pushmessages

import android.provider.Settings
import android.view.View
import app.notifications3.OneSignalFacade
import com.free.vpn.R
import com.quarato.feature.privacypolicy.impl.ui.PrivacyPolicyActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import start.StartApp

/**
 * Push and in-app messages: with OneSignal's feature on in the remote config, once the privacy policy is agreed the
 * account sync (a startup hook) starts OneSignal, logs the device in under its id and has the tag collectors tag it.
 */
@RunWith(RobolectricTestRunner::class)
class OneSignalStartTest {

    @After fun stopThisKoin() { stopKoin() }

    @Test
    fun theAccountSyncLogsTheDeviceInAndTagsIt() {
        val app = RuntimeEnvironment.getApplication()
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "5f2b7c9d1e3a4b60")
        StartApp.activateRemoteConfig(mapOf("feature_onesignal" to """{"isEnabled": "true", "extra": {}}"""))
        Robolectric.buildActivity(PrivacyPolicyActivity::class.java).setup().get()
            .findViewById<View>(R.id.agreeButton).performClick()
        useraccount.payTheStore() // the test's own purchase, for the subscription's tags
        // a tag of each collector: debug info, device (eSIM), user attributes, subscription, connections
        val expected = listOf("is_debug", "esim_compatible", "user_type", "subscription_status", "vpn_connection_count")
        var tags = emptyMap<String, String>()
        vpnengines.loopUntil { // the feature's value and the SDK's start come off the main thread
            if (OneSignalFacade.asOneSignal().isInitialized) tags = OneSignalFacade.user.getTags()
            tags.keys.containsAll(expected)
        }
        assertEquals("5f2b7c9d1e3a4b60", OneSignalFacade.user.externalId)
        assertTrue(tags.toString(), tags.keys.containsAll(expected))
        assertEquals("premium", tags["subscription_status"])
    }
}
