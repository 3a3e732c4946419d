package app.dialog.flow

import app.notification.permission.PermissionQuery
import app.notification5.IncrementSessionCountMsg

class DialogCheckUseCase(
        private val permissionDataStore: PermissionDataStore,
) : MonitorDialogShowingCmd {
    override suspend fun invoke() {
        // Each call applies IncrementSessionCountMsg to the current permission record.
        permissionDataStore.execute(PermissionQuery.Current, IncrementSessionCountMsg)
    }
}
