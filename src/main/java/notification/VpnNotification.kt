package notification

import analytics3.createEvent
import android.app.Notification
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import app.callbacks.StateProvider
import app.network.status.NetworkStatus
import app.network.status.NotificationAction
import app.network.status.NotificationData
import app.notification.NotificationProvider
import app.notification3.ConnectionNotificationKeys
import app.notify.NotificationFactory
import app.notify.NotifyAction
import app.vpn.connection.ConnectionState2
import com.free.vpn.R
import com.quarato.feature.notification.presentation.DismissNotificationBroadcast
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import logging.ConnectionSource
import status.ConnectionStatusMapper
import status.VpnStatus

/**
 * The VPN control service's notification for each state of the connection, from the service's start (the scope's
 * notification source, which SubscribeToNotificationCmd shows; the program's NotificationFlowProvider, with its speed,
 * remote-config texts and no-network notifiers, is not in the build): the state's text; a tap opens the click links
 * that the program routes (app/di29's notification clicks: click_notification_connection, click_notification_disabled,
 * as StatusNotifier and NotificationBuilder give them); its action connects while off and disconnects while connecting
 * or connected. Each state's notification is logged as NotificationFlowProvider logs it (ConnectionNotificationKeys).
 */
class VpnNotifications(
    private val context: Context,
    private val states: StateProvider,
    private val analytics: ConnectionSource,
) : NotificationProvider {

    @Suppress("UNCHECKED_CAST")
    override val notification: Flow<NotificationData>
        get() = (states.state as Flow<ConnectionState2>)
            .map(::notificationOf)
            .distinctUntilChanged()
            .onEach { data ->
                (data.type as? NetworkStatus.ConnectionState)
                    ?.let(ConnectionNotificationKeys::notificationKeyFor)
                    ?.let { analytics.send(it.createEvent()) }
            }

    private fun notificationOf(state: ConnectionState2): NotificationData {
        val disabled = state is ConnectionState2.Disabled || state == ConnectionState2.Blocked
        return NotificationData(
            type = when (state) {
                ConnectionState2.Loading -> NetworkStatus.ConnectionState.Loading.INSTANCE
                ConnectionState2.Connecting -> NetworkStatus.ConnectionState.Connecting.INSTANCE
                is ConnectionState2.Connected -> NetworkStatus.ConnectionState.Connected.INSTANCE
                ConnectionState2.Disconnecting -> NetworkStatus.ConnectionState.Disconnecting.INSTANCE
                is ConnectionState2.Disabled, ConnectionState2.Blocked -> NetworkStatus.ConnectionState.Disabled.INSTANCE
            },
            title = context.getString(R.string.app_name),
            subtitle = ConnectionStatusMapper(context)(state),
            color = 0,
            openUri = "vpnsuper:///notification/" + if (disabled) "click_notification_disabled" else "click_notification_connection",
            iconResId = R.drawable.ic_logo,
            isOngoing = true,
            notificationAction = when {
                disabled -> NotificationAction.ActionWithLabel(R.string.notification_connect)
                state is ConnectionState2.Connected || state == ConnectionState2.Connecting ->
                    NotificationAction.ActionWithLabel(R.string.notification_disconnect)
                else -> NotificationAction.None
            },
        )
    }
}

/**
 * The ongoing notification of the VPN control service, built by the program's NotificationFactory from the
 * notification's data; its action goes through the links that the program routes to the main screen's vpn_action
 * (click_start_connection while off, click_stop_connection; app/di5/MainModule), and the disconnected notification
 * tells DismissNotificationBroadcast when the user dismisses it.
 */
suspend fun buildVpnNotification(context: Context, status: VpnStatus, channelId: String): Notification {
    val disabled = status.type == NetworkStatus.ConnectionState.Disabled.INSTANCE
    val action = (status.notificationAction as? NotificationAction.ActionWithLabel)?.let {
        NotifyAction(
            it.labelResId,
            if (disabled) deepLink(context, 2, "click_start_connection") else deepLink(context, 3, "click_stop_connection"),
        )
    }
    return NotificationFactory.buildLargeNotification(
        context = context,
        notificationChannelId = channelId,
        title = status.title,
        text = status.subtitle,
        smallIconResourceId = status.iconResId,
        isOngoing = status.isOngoing,
        imageResourceId = status.largeImageResId,
        priority = null,
        deepLink = status.openUri,
        action = action,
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
