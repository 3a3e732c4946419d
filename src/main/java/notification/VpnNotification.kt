package notification

import android.app.Notification
import android.content.Context
import androidx.core.app.NotificationCompat
import com.free.vpn.R
import status.ConnectionStatusMapper
import status.VpnStatus

/** The ongoing notification of the VPN control service, showing the connection's state. */
fun buildVpnNotification(context: Context, status: VpnStatus, channelId: String): Notification =
    NotificationCompat.Builder(context, channelId)
        .setSmallIcon(R.drawable.ic_logo)
        .setContentTitle(context.getString(R.string.app_name))
        .setContentText(ConnectionStatusMapper(context)(status.connectionState))
        .setOngoing(true)
        .setOnlyAlertOnce(true)
        .build()
