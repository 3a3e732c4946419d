/*
 * Exposes the session count of the current permission state as an Int flow, mapping each
 * PermissionState fetched for PermissionQuery.Current to its session field.
 */
package app.dialog.flow

import app.flow4.Fetcher
import app.notification.permission.PermissionQuery
import app.notification.permission.PermissionState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class DialogIdSource(
        private val permissionDataStore: Fetcher,
) : StateSupplier {
    override fun invoke(): Flow<Int> {
        return permissionDataStore.fetch<PermissionState>(PermissionQuery.Current)
                .map { it.session }
    }
}
