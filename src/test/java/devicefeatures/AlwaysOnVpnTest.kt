/*
 * Three tests check the always-on VPN behaviour. follow() waits until a screen has started an
 * activity, checks its class and builds it from that intent, so navigation is chained screen by
 * screen from main to menu to guidance. anAlwaysOnStartConnects starts SuperProtoService with a
 * bare VPN service intent and waits for the Connected status and an always_on_connected event. The
 * last test answers the VPN permission prompt with two cancels and tells them apart only by how
 * soon each result comes back.
 */
package devicefeatures

import android.app.Activity
import analytics3.Event
import android.content.Intent
import android.net.VpnService
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.widget.TextView
import com.free.vpn.R
import com.free.vpn.screens.main.MainActivity
import com.quarato.feature.main.presentation.connect.vpnpermission.VpnPermissionActivity
import com.quarato.feature.menu.presentation.MenuActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.loadKoinModules
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import logging.ConnectionSource
import com.quarato.feature.vpn.superproto.presentation.SuperProtoService
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowVpnService

/**
 * The always-on VPN guidance: from the side menu (turn it on) and from a connection another app's VPN blocks (turn that
 * off); a start of the app's VPN as always-on connects.
 */
@RunWith(RobolectricTestRunner::class)
class AlwaysOnVpnTest {

    @After fun stopThisKoin() { stopKoin() }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * The peek waits without consuming. The next read then consumes the intent, so a later follow
     * from the same screen sees only later starts. The built activity goes through setup, and the
     * looper is idled so its views are ready.
     */
    private fun <T : Activity> follow(from: Activity, type: Class<T>): T {
        vpnengines.loopUntil { shadowOf(from).peekNextStartedActivity() != null }
        val next = shadowOf(from).nextStartedActivity
        assertEquals(type.name, next?.component?.className)
        return Robolectric.buildActivity(type, next).setup().get().also { idle() }
    }

    @Test
    fun theSideMenuRowOpensTheGuidanceWhoseButtonOpensTheVpnSettings() {
        val app = RuntimeEnvironment.getApplication()
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "5f2b7c9d1e3a4b60")
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idle()
        main.findViewById<View>(R.id.menu_button).performClick()
        idle()
        val menu = follow(main, MenuActivity::class.java)
        menu.findViewById<View>(R.id.alwaysOnVpnRow).performClick()
        idle()
        val guidance = follow(menu, VpnPermissionActivity::class.java)
        assertEquals("Keep the VPN always on", guidance.findViewById<TextView>(R.id.header_text).text.toString())

        guidance.findViewById<View>(R.id.button).performClick()
        // The guidance button fires the system's VPN settings action.
        assertEquals(Settings.ACTION_VPN_SETTINGS, shadowOf(guidance).nextStartedActivity?.action)
    }

    /** Android starting the app's VPN service as always-on (no server given) connects, for that reason. */
    @Test
    fun anAlwaysOnStartConnects() {
        val run = vpnengines.EngineRun()
        val sent = java.util.concurrent.CopyOnWriteArrayList<String>()
        // The recorder keeps only event names, which is all the assertion compares.
        loadKoinModules(module { single<ConnectionSource> { object : ConnectionSource { override fun send(event: Event) { sent += event.name } } } })
        try {
            // The intent names no server, as when the system starts the service as always-on.
            run.start(Intent(VpnService.SERVICE_INTERFACE).setClass(run.app, SuperProtoService::class.java))
            run.runUntil { run.status == "Connected" && "always_on_connected" in sent }
            assertEquals("Connected", run.status)
            assertTrue(sent.toString(), "always_on_connected" in sent)
        } finally {
            // Stopped in finally, so the run ends even when an assertion fails.
            run.stop()
        }
    }

    @Test
    fun aPromptRefusedAtOnceOpensTheGuidanceToTurnTheOtherVpnOff() {
        // A non-null prepare result makes VpnService.prepare report that permission is needed, so
        // connecting opens the system prompt for a result.
        ShadowVpnService.setPrepareResult(Intent("android.net.vpn.PREPARE"))
        serverlocations.goOnline()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idle()
        fun refuse(afterMillis: Long) {
            main.findViewById<View>(R.id.connect_button).performClick()
            // The network and the notification permission are checked first, off the main thread.
            var asked = shadowOf(main).nextStartedActivityForResult
            // Waits at most 600 rounds of 100 ms looper time plus 100 ms sleep for the prompt to
            // be asked for.
            repeat(600) { if (asked == null) { shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100)); Thread.sleep(100); asked = shadowOf(main).nextStartedActivityForResult } }
            val prompt = asked.intent
            // Also takes the prompt off the plain started queue, so the checks that follow see
            // only what the refusal starts.
            shadowOf(main).nextStartedActivity
            // The delay before the cancel result is the only difference between the two refusals.
            Thread.sleep(afterMillis)
            shadowOf(main).receiveResult(prompt, Activity.RESULT_CANCELED, null)
            idle()
        }
        // The user took a while to say no: a plain cancel.
        refuse(afterMillis = 1500)
        // A slow cancel starts nothing.
        assertNull(shadowOf(main).nextStartedActivity)
        // The system refuses at once when another app's VPN is always on.
        refuse(afterMillis = 0)
        val guidance = follow(main, VpnPermissionActivity::class.java)
        // The guidance is told it was opened from the connect process.
        assertEquals("connect_process", guidance.intent.getStringExtra("from"))
        assertEquals("Another VPN is always on", guidance.findViewById<TextView>(R.id.title_text).text.toString())
    }
}
