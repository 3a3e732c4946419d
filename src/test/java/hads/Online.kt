package hads

import android.app.Application
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities

/** Online on mobile data, as a device is (Robolectric's network has no capabilities); an ad slot awaits a connection. */
fun goOnline(app: Application) {
    val connectivity = app.getSystemService(ConnectivityManager::class.java)
    val online = ShadowNetworkCapabilities.newInstance()
    shadowOf(online).addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
    shadowOf(online).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
    shadowOf(online).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
    shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, online)
}
