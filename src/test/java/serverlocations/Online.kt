package serverlocations

import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import java.time.Duration
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities

/**
 * The device online on mobile data, its internet access validated, as StartApp gives it (Robolectric's network has no
 * capabilities, and the connect button checks the network first).
 */
fun goOnline() {
    val connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)
    val online = ShadowNetworkCapabilities.newInstance()
    shadowOf(online).addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
    shadowOf(online).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
    shadowOf(online).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
    shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, online)
}

/**
 * Runs the main looper in step with real time (the connect messages read their stores and the network off the main
 * thread) until a service is started with [action], up to a minute; the services started meanwhile, in order.
 */
fun awaitStartedServices(action: String): List<Intent> {
    val app = shadowOf(RuntimeEnvironment.getApplication())
    val started = mutableListOf<Intent>()
    for (step in 0 until 600) {
        generateSequence { app.nextStartedService }.forEach { started.add(it) }
        if (started.any { it.action == action }) break
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        Thread.sleep(100)
    }
    return started
}
