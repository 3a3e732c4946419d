package app.notification.permission

import app.tags.Identifiable

/** The remote config key of the notification permission dialogs ([NotificationPermission]). */
sealed interface PermissionKey : Identifiable {
    object ConfigKey : PermissionKey {
        override fun getId(): String = "notification_permission_config"
    }
}
