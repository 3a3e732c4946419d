package app.notifications2

import android.Manifest
import android.os.Build
import com.free.vpn.R

/** Asks for the notification permission, which the protection's warnings need (Android 13 on). */
internal class NotificationPermissionDialog : PermissionRequestDialog(
    R.string.wifi_notification_permission_title,
    R.string.wifi_notification_permission_message,
) {
    override fun permission(): String? =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) Manifest.permission.POST_NOTIFICATIONS else null
}
