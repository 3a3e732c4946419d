/*
 * Groups the permission dialogs, the entries giving their display order, and a menu dialog string
 * into one serializable value.
 */
package app.notification.permission

import kotlinx.serialization.Contextual
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.quarato.feature.notification.domain.entity.permission.NotificationPermission")
data class NotificationPermission(
    @Contextual val orderToShow: List<DialogOrder>,
    @Contextual val dialogs: List<PermissionDialog>,
    @Contextual val menuDialog: String
)
