package vpnsettings

import android.content.Context
import android.content.Intent
import android.provider.Settings

/** Opens the system's VPN settings, where an app's always-on VPN is turned on or off. */
fun Context.openGrantOtherVpnPermissionFlow() {
    startActivity(Intent(Settings.ACTION_VPN_SETTINGS).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
}
