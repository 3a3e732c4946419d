package foreground

import android.app.Notification
import android.content.Context
import androidx.core.app.NotificationCompat
import com.free.vpn.R

/** The notification the VPN control service starts in the foreground with, before any state is known. */
fun createForegroundNotification(context: Context, channelId: String): Notification =
    NotificationCompat.Builder(context, channelId)
        .setSmallIcon(R.drawable.ic_logo)
        .setContentTitle(context.getString(R.string.app_name))
        .setOngoing(true)
        .build()
