/*
 * Checks the token service's subscription sync against the backend that BackendRule runs. One test
 * posts a fixed request and expects a user token back. The other first stores an unreachable base
 * URL in Preferences, then expects the sync still to succeed and the stored base URL to be
 * replaced by the primary account host. Each suspend call goes through awaitWhileLooping, so the
 * main looper keeps turning while it waits.
 */
package useraccount

import apiinterface.entities.SyncSubscriptionRequestBody
import app.prefs.PreferenceKeys
import app.prefs.Preferences
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import serverlocations.BackendRule
import org.robolectric.RuntimeEnvironment
import serverlocations.awaitWhileLooping
import token.TokenService

/**
 * The subscription sync to the account: the request goes out encrypted under the native key through the
 * account poster, and the stand-in, which reads it, answers with the account's user token.
 */
@RunWith(RobolectricTestRunner::class)
class SubscriptionSyncTest {
    @get:Rule val backend = BackendRule()

    @Before
    fun start() {
        val app = RuntimeEnvironment.getApplication()
    }

    /**
     * The request is built fresh for each call; the token under test is the one in the answer.
     */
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
        // The test counts on nothing listening on port 1 of the loopback address, so the first
        // attempt cannot connect.
        awaitWhileLooping { preferences.put(PreferenceKeys.baseUrl, "http://127.0.0.1:1/") }

        val result = awaitWhileLooping { GlobalContext.get().get<TokenService>().syncSubscription(request()) }

        assertNotNull(result.getOrThrow().userToken)
        // Read back after the sync: the failed stored URL has been overwritten with the primary
        // host rather than left for the next call.
        assertEquals("https://account.service.example/", awaitWhileLooping { preferences.get(PreferenceKeys.baseUrl, "") })
    }
}
