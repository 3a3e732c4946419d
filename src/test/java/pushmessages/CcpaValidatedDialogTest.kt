package pushmessages

import android.os.Looper
import android.provider.Settings
import android.view.View
import android.widget.TextView
import app.ccpa.route.CcpaValidatedRoute
import app.consent.OnConfirm
import app.consent.TokenStore
import app.router.ActionLogger
import ccpa.validated.CcpaValidatedDialog
import com.free.vpn.screens.main.MainActivity
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * CCPA: the validated dialog opens on its route with its texts, and its button closes it with a result; its end resets
 * the CCPA flow, so the stored token is cleared and what waits for it (the home screen's native ads) goes on.
 */
@RunWith(RobolectricTestRunner::class)
class CcpaValidatedDialogTest {

    @After fun stopThisKoin() { stopKoin() }

    @Test
    fun theRouteShowsTheDialogAndItsButtonClosesIt() {
        val app = RuntimeEnvironment.getApplication()
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "5f2b7c9d1e3a4b60")
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        // A link's token is stored: the native ads wait while one is.
        val tokenStored = GlobalContext.get().get<OnConfirm>()
        runBlocking { GlobalContext.get().get<TokenStore>().handle("5d41402abc4b2a76b9719d911017c592.1700000000") }
        vpnengines.loopUntil { runBlocking { tokenStored().first() } }
        assertTrue(runBlocking { tokenStored().first() })
        val result = activity.router.getResult(CcpaValidatedRoute::class)
        activity.router.navigate(ActionLogger(CcpaValidatedRoute))
        vpnengines.loopUntil { activity.supportFragmentManager.fragments.any { it is CcpaValidatedDialog } }
        val dialog = activity.supportFragmentManager.fragments.filterIsInstance<CcpaValidatedDialog>().firstOrNull()
        assertNotNull(dialog)
        assertFalse(dialog!!.isCancelable)
        // It tells the confirmation and its button says OK.
        assertEquals(app.getString(com.free.vpn.R.string.ccpa_validated_title), dialog.requireDialog().findViewById<TextView>(com.free.vpn.R.id.titleView).text.toString())
        assertEquals("OK", dialog.requireDialog().findViewById<TextView>(com.free.vpn.R.id.actionButton).text.toString())
        dialog.requireDialog().findViewById<View>(com.free.vpn.R.id.actionButton).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(activity.supportFragmentManager.fragments.none { it is CcpaValidatedDialog })
        assertEquals(true, runBlocking { withTimeout(5000) { result.first() } })
        vpnengines.loopUntil { !runBlocking { tokenStored().first() } }
        assertFalse(runBlocking { tokenStored().first() })
    }
}
