package iaccount

import android.provider.Settings
import apiinterface.entities.SyncSubscriptionRequestBody
import app.prefs.PreferenceKeys
import app.prefs.Preferences
import backend.Backend
import java.nio.file.Path
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import parts.awaitWhileLooping
import security.crypto.KeyBytesSupplier
import token.TokenService

/**
 * The subscription sync to the account: the request goes out encrypted under the native key through the
 * account poster, and the stand-in, which reads it, answers with the account's user token.
 */
@RunWith(RobolectricTestRunner::class)
class SubscriptionSyncTest {
    private lateinit var backend: Backend

    companion object {
        @JvmStatic @BeforeClass fun stopEarlierKoin() { stopKoin() }
    }

    @Before
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "5f2b7c9d1e3a4b60")
        backend = Backend(Path.of("stubs/backend/backend-data.txt"), GlobalContext.get().get<KeyBytesSupplier>().invoke() as ByteArray).start(0)
        System.setProperty("backend.url", "http://127.0.0.1:${backend.port()}")
    }

    @After
    fun stop() {
        System.clearProperty("backend.url")
        backend.stop()
        stopKoin()
    }

    private fun request() = SyncSubscriptionRequestBody(
        userToken = "", brandName = "robolectric", premium = true, modelNum = "robolectric", subscriptionToken = "purchase-token-1",
        appName = "vpnsuper", subscriptionId = "vpn_premium_yearly", deviceId = "5f2b7c9d1e3a4b60", deviceName = "robolectric",
        platform = "android", osVersion = "15", timeStampMs = "0", transactionId = "GPA.0000-0000-0000-00001",
    )

    @Test
    fun theSyncedSubscriptionGetsAUserToken() {
        val result = awaitWhileLooping { GlobalContext.get().get<TokenService>().syncSubscription(request()) }
        assertNotNull(result.getOrThrow().userToken)
    }

    @Test
    fun anUnreachableStoredBaseUrlFallsBackToThePrimaryAccountHostAndKeepsIt() {
        val preferences = GlobalContext.get().get<Preferences>()
        awaitWhileLooping { preferences.put(PreferenceKeys.baseUrl, "http://127.0.0.1:1/") }

        val result = awaitWhileLooping { GlobalContext.get().get<TokenService>().syncSubscription(request()) }

        assertNotNull(result.getOrThrow().userToken)
        assertEquals("https://account.service.example/", awaitWhileLooping { preferences.get(PreferenceKeys.baseUrl, "") })
    }
}
