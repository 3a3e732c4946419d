/*
 * Gives the id for the VPN connection notification, creating its low-importance channel on Android
 * 8.0 and later when the system has none under that id yet.
 */
package channel

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build

private const val VPN_CHANNEL_ID = "vpn_connection"

/** The channel of the VPN connection's notification, made on first use. */
fun Context.notificationChannelId(): String {
    // Below API 26 no channel is made and only the id is returned.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        val manager = getSystemService(NotificationManager::class.java)
        if (manager.getNotificationChannel(VPN_CHANNEL_ID) == null) {
            manager.createNotificationChannel(
                NotificationChannel(VPN_CHANNEL_ID, "VPN connection", NotificationManager.IMPORTANCE_LOW)
            )
        }
    }
    return VPN_CHANNEL_ID
}
