package app.notifications2

import android.Manifest
import com.free.vpn.R

/** Asks for the location permission, without which Android does not tell the Wi-Fi's name. */
internal class LocationPermissionDialog : PermissionRequestDialog(
    R.string.wifi_location_permission_title,
    R.string.wifi_location_permission_message,
) {
    override fun permission(): String = Manifest.permission.ACCESS_FINE_LOCATION
}
