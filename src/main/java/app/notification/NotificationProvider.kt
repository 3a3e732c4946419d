package app.notification

import app.network.status.NotificationData
import kotlinx.coroutines.flow.Flow

/**
 * The notifications of the VPN control service, as they change: the connection commands' scope holds one
 * (ConnectionCommandScope's clock, which SubscribeToNotificationCmd shows from the service's start);
 * NotificationFlowProvider is the program's.
 */
interface NotificationProvider {
    val notification: Flow<NotificationData>
}
