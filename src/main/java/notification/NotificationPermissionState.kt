/*
 * Notification permission UI state that defaults to the system dialog not shown and a first-start
 * screen.
 */
package notification

import app.network.status.StartMode
import app.permission6.NotificationPermissionScreen

data class NotificationPermissionState(
    val isSystemPermissionShown: Boolean = false,
    val screen: NotificationPermissionScreen = NotificationPermissionScreen(StartMode.FIRST_START)
)
