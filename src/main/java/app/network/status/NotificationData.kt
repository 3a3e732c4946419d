/*
 * Holds everything needed to build one status notification: its texts, color, icons, the URI to
 * open, its action and display flags.
 */
package app.network.status

import androidx.annotation.DrawableRes

data class NotificationData(
    val type: NetworkStatus,
    val title: String,
    val subtitle: String,
    val color: Int,
    val openUri: String,
    @DrawableRes val iconResId: Int,
    val isOngoing: Boolean,
    @DrawableRes val largeImageResId: Int? = null,
    val notificationAction: NotificationAction,
    val showWhen: Boolean = true
)
