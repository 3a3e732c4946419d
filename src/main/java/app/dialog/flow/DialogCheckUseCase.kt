/*
 * On each suspending invoke, passes the current permission query and the single
 * IncrementSessionCountMsg instance to the aliased Step's execute, serving as both
 * MonitorConnectionStateCmd and PermissionSessionCounter.
 */
package app.dialog.flow

import app.flow4.Step as PermissionDataStore
import app.notification.permission.PermissionQuery
import app.notification5.IncrementSessionCountMsg

class DialogCheckUseCase(
        private val permissionDataStore: PermissionDataStore,
) : MonitorConnectionStateCmd, PermissionSessionCounter {
    override suspend fun invoke() {
        permissionDataStore.execute(PermissionQuery.Current, IncrementSessionCountMsg.INSTANCE)
    }
}
