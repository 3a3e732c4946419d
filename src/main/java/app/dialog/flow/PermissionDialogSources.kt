package app.dialog.flow

import app.notification.permission.DialogTexts
import app.notification.permission.NotificationPermission
import app.notification.permission.PermissionDialog
import app.notification.permission.PermissionQuery
import app.notification.permission.PermissionState
import app.tags.Identifiable
import kotlinx.coroutines.flow.Flow

/** The texts of a notification permission dialog, resolved. */
fun interface DialogTextsData {
    operator fun invoke(dialog: PermissionDialog): Flow<DialogTexts>
}

/** The notification permission config under its remote config key. */
fun interface ConfigMapper {
    operator fun invoke(key: Identifiable): Flow<NotificationPermission>
}

/** The stored notification permission state. */
fun interface DialogDataStore {
    operator fun invoke(query: PermissionQuery): Flow<PermissionState>
}

/** The dialog for the current session (asked from the home screen or the connect button). */
fun interface CurrentDialog {
    operator fun invoke(): Flow<DialogTexts>
}

/** The dialog that the config names for the settings. */
fun interface CurrentDialogById {
    operator fun invoke(): Flow<DialogTexts>
}

/** Whether the notification permission is one that the app asks for at run time. */
fun interface DialogRepository {
    fun isPermissionAllowed(): Boolean
}
