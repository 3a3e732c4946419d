package notification

import android.app.Notification
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import androidx.core.app.NotificationCompat
import app.vpn.connection.ConnectionState2
import com.free.vpn.R
import com.quarato.feature.notification.presentation.DismissNotificationBroadcast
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
        .apply {
            // The disconnected notification tells DismissNotificationBroadcast when the user dismisses it.
            if (status.connectionState is ConnectionState2.Disabled) {
                setDeleteIntent(
                    PendingIntent.getBroadcast(
                        context,
                        0,
                        Intent(context, DismissNotificationBroadcast::class.java),
                        PendingIntent.FLAG_IMMUTABLE,
                    )
                )
            }
        }
        .build()
