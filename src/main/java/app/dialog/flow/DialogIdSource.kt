package app.dialog.flow

import app.notification.permission.PermissionQuery
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class DialogIdSource(
        private val permissionDataStore: DialogDataStore,
) : DialogIdFlow {
    /**
     * Emits the session from every stored permission value.
     */
    override fun invoke(): Flow<Int> {
        return permissionDataStore(PermissionQuery.Current)
                .map { it.session }
    }
}
