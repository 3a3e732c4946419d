package app.notification3

import app.network.status.NetworkStatus

object ConnectionNotificationKeys {
    /**
     * The when has no else branch, so adding a ConnectionState will not compile until it is given
     * a key here.
     */
    fun notificationKeyFor(state: NetworkStatus.ConnectionState): String = when (state) {
        NetworkStatus.ConnectionState.Connected -> "notification_triggered_connected"
        NetworkStatus.ConnectionState.Connecting -> "notification_triggered_connecting"
        NetworkStatus.ConnectionState.Disabled -> "notification_triggered_not_connected"
        NetworkStatus.ConnectionState.Disconnecting -> "notification_triggered_disconnecting"
        NetworkStatus.ConnectionState.Loading -> "notification_triggered_loading"
    }
}
