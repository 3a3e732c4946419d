package push

import app.network.status.NotificationData

/**
 * The VPN control service's own side that the connection commands' scope (app.connect.params.ConnectionCommandScope)
 * holds: StopServiceCmd stops the service through it, SubscribeToNotificationCmd shows its notification.
 */
interface PushService {
    fun stop()

    suspend fun show(notification: NotificationData)
}
