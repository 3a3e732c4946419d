package app.dialog.flow

import app.flow4.Step
import app.notification.permission.PermissionQuery
import app.notification5.IncrementSessionCountMsg

private typealias PermissionDataStore = Step

class DialogCheckUseCase(
        private val permissionDataStore: PermissionDataStore,
) : PermissionSessionCounter {
    override suspend fun invoke() {
        // Each call applies IncrementSessionCountMsg to the current permission record.
        permissionDataStore.execute(PermissionQuery.Current, IncrementSessionCountMsg.INSTANCE)
    }
}
