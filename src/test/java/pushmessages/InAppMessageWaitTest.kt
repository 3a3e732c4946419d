/*
 * Feeds in-app message states into InAppMessageChannel and reads PermissionRepository, invoked as
 * a function returning a flow, to learn whether ads should wait. The expected answer is true for
 * every state sent except Dismissed. waitsAfter polls until the stored value matches that
 * expectation before returning it.
 */
package pushmessages

import android.os.Looper
import android.provider.Settings
import app.analytics2.PermissionRepository
import eldador.InAppMessageState
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import messaging.InAppMessageChannel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Ads wait for an in-app message to close: the program's wait reads the states the OneSignal bridge sends, through the
 * OneSignal store.
 */
@RunWith(RobolectricTestRunner::class)
class InAppMessageWaitTest {

    @After fun stopThisKoin() { stopKoin() }

    @Test
    fun adsWaitWhileAMessageIsOnScreen() {
        val app = RuntimeEnvironment.getApplication()
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "5f2b7c9d1e3a4b60")
        // Lets the application's startup work run before Koin objects are fetched.
        shadowOf(Looper.getMainLooper()).idle()
        val koin = GlobalContext.get()
        val channel = koin.get<InAppMessageChannel>()
        val shouldWait = koin.get<PermissionRepository>()
        // Sends the state, then loops the main thread until the flow's first value equals the
        // expectation for that state, because the value is stored asynchronously.
        fun waitsAfter(state: InAppMessageState): Boolean {
            channel.send(state)
            // the state is stored off the caller
            vpnengines.loopUntil { runBlocking { shouldWait().first() } == (state != InAppMessageState.Dismissed) }
            return runBlocking { shouldWait().first() }
        }
        // Before any message is sent, ads are not held.
        assertEquals(false, runBlocking { shouldWait().first() })
        assertEquals(true, waitsAfter(InAppMessageState.WillShow))
        assertEquals(true, waitsAfter(InAppMessageState.Showing))
        assertEquals(false, waitsAfter(InAppMessageState.Dismissed))
    }
}
