package vpnengines

import android.app.Service
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.privacy.SimpleCallback
import androidx.recyclerview.widget.RecyclerView
import backend.Backend
import com.free.vpn.R
import com.free.vpn.screens.main.MainActivity
import java.time.Duration
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowVpnService
import serverlocations.startBackend
import serverlocations.stopBackend

/**
 * The main screen with the backend stand-in serving the server list (and the tunnel's check), the app's VPN allowed
 * before; the services that the program starts run as Android would run them. The screen's frames wait for the clock
 * (a paused Choreographer): unpaused, each frame of the connect button's animation moves Robolectric's clock on, and
 * one idle of the looper could pass a whole attempt of the engine stand-in.
 */
class EngineRun {
    val app = RuntimeEnvironment.getApplication()
    val services = mutableMapOf<String, ServiceController<*>>()
    val screen = Robolectric.buildActivity(MainActivity::class.java)
    val main: MainActivity
    val backend: Backend

    init {
        ShadowVpnService.setPrepareResult(null)
        serverlocations.goOnline()
        ShadowChoreographer.setPaused(true)
        backend = startBackend()
        main = screen.setup().get()
    }

    val status: String get() = main.findViewById<TextView>(R.id.status).text.toString()

    fun stop() {
        stopBackend(backend)
    }

    /** Taps the connect mode's row (the list scrolled to it, as a user would), then the connect button. */
    fun connectIn(mode: String) {
        val list = main.findViewById<RecyclerView>(R.id.recycler)
        // The list's modes: the screen's own six, or the stored server list's (six with the stand-in's data too).
        runUntil { (list.adapter?.itemCount ?: 0) >= 5 }
        // The list's last rows are Super and V2Ray.
        list.scrollToPosition(if (mode == "Super" || mode == "V2Ray") list.adapter!!.itemCount - 1 else 0)
        runUntil { main.window.decorView.withText(mode) != null }
        main.window.decorView.withText(mode)!!.performClick()
        tapConnect()
    }

    fun tapConnect() {
        main.findViewById<View>(R.id.connect_button).performClick()
    }

    /** Runs the looper and the services the program starts until [done], up to 30 s. */
    fun runUntil(done: () -> Boolean) {
        for (step in 0 until 300) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(50)
            shadowOf(app).nextStartedService?.let { start(it) }
            if (done()) return
        }
    }

    /** Runs the service that [intent] starts, as Android would. */
    fun start(intent: Intent) {
        val name = intent.component!!.className
        @Suppress("UNCHECKED_CAST")
        val running = services.getOrPut(name) { Robolectric.buildService(Class.forName(name) as Class<Service>, intent).create() }
        running.withIntent(intent).startCommand(0, services.size)
    }

    private fun View.withText(text: String): View? = when {
        this is TextView && this.text.toString() == text && isShown -> this
        this is ViewGroup -> (0 until childCount).firstNotNullOfOrNull { getChildAt(it).withText(text) }
        else -> null
    }
}

/**
 * Runs the main looper in pace with real time until [done], up to a minute: a connect reads the stored servers, which the
 * program loads (from the backend stand-in, [startBackend]) off the main thread.
 */
fun loopUntil(done: () -> Boolean) {
    for (step in 0 until 600) {
        if (done()) return
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        Thread.sleep(50)
    }
}

/** [value] once it is there, the looper run as [loopUntil] runs it; null after a minute. */
fun <T> awaitValue(value: () -> T?): T? {
    var found: T? = null
    loopUntil { found = value(); found != null }
    return found
}

/** Runs the looper until the privacy policy's agreement, which Agree writes off the main thread, is stored: the home screen reads it. */
fun awaitPolicyAgreed() = loopUntil { runBlocking { (GlobalContext.get().get<SimpleCallback>().invoke() as Flow<*>).first() == true } }
