package notification

import android.app.Notification
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import app.notify.NotificationFactory
import app.notify.NotifyAction
import app.vpn.connection.ConnectionState2
import com.free.vpn.R
import com.quarato.feature.notification.presentation.DismissNotificationBroadcast
import status.ConnectionStatusMapper
import status.VpnStatus

/**
 * The ongoing notification of the VPN control service, built by the program's NotificationFactory: the connection's
 * state; a tap opens the click links that the program routes (app/di29's notification clicks:
 * click_notification_connection, click_notification_disabled, as StatusNotifier and NotificationBuilder give them);
 * its action connects while off and disconnects while connecting or connected, through the links that the program
 * routes to the main screen's vpn_action (click_start_connection, click_stop_connection; app/di5/MainModule).
 */
suspend fun buildVpnNotification(context: Context, status: VpnStatus, channelId: String): Notification {
    val state = status.connectionState
    val disabled = state is ConnectionState2.Disabled
    val action = when {
        disabled -> NotifyAction(R.string.notification_connect, deepLink(context, 2, "click_start_connection"))
        state is ConnectionState2.Connected || state == ConnectionState2.Connecting ->
            NotifyAction(R.string.notification_disconnect, deepLink(context, 3, "click_stop_connection"))
        else -> null
    }
    return NotificationFactory.buildLargeNotification(
        context = context,
        notificationChannelId = channelId,
        title = context.getString(R.string.app_name),
        text = ConnectionStatusMapper(context)(state),
        smallIconResourceId = R.drawable.ic_logo,
        isOngoing = true,
        imageResourceId = null,
        priority = null,
        deepLink = "vpnsuper:///notification/" + if (disabled) "click_notification_disabled" else "click_notification_connection",
        action = action,
        // The disconnected notification tells DismissNotificationBroadcast when the user dismisses it.
        contentPendingIntent = if (disabled) {
            PendingIntent.getBroadcast(
                context,
                0,
                Intent(context, DismissNotificationBroadcast::class.java),
                PendingIntent.FLAG_IMMUTABLE,
            )
        } else null,
        isProgressIndeterminate = false,
    )
}

private fun deepLink(context: Context, requestCode: Int, path: String): PendingIntent = PendingIntent.getActivity(
    context,
    requestCode,
    NotificationFactory.buildViewIntent(context, "vpnsuper:///notification/$path"),
    PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT,
)
