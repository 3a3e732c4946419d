package app.notification3

import app.network.status.NetworkStatus

object ConnectionNotificationKeys {
    /**
     * NetworkStatus.ConnectionState is a Java interface, so the when needs an else branch: it stands for Loading, the
     * last of its five states.
     */
    fun notificationKeyFor(state: NetworkStatus.ConnectionState): String = when (state) {
        NetworkStatus.ConnectionState.Connected.INSTANCE -> "notification_triggered_connected"
        NetworkStatus.ConnectionState.Connecting.INSTANCE -> "notification_triggered_connecting"
        NetworkStatus.ConnectionState.Disabled.INSTANCE -> "notification_triggered_not_connected"
        NetworkStatus.ConnectionState.Disconnecting.INSTANCE -> "notification_triggered_disconnecting"
        else -> "notification_triggered_loading"
    }
}
