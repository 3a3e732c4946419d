/*
 * Handles a binding by casting it to CompositeStore and mapping each DialogTexts from its primary
 * store into an UpdatePermissionDialogMsg.
 */
package app.permission

import app.events5.BindingResult
import app.events5.MessageHandler
import app.notification.permission.DialogTexts
import app.permissions.UpdatePermissionDialogMsg
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.mapLatest

data object GetPermissionDialogCmd : MessageHandler<BindingResult, Any> {
    override fun handle(binding: BindingResult): Any {
        // The cast throws ClassCastException when the binding is not a CompositeStore.
        return buildDialogFlow(binding as CompositeStore)
    }

    /**
     * mapLatest cancels an unfinished mapping when newer texts arrive.
     */
    fun buildDialogFlow(store: CompositeStore): Flow<UpdatePermissionDialogMsg> =
        store.primaryStore().mapLatest { action: DialogTexts ->
            UpdatePermissionDialogMsg(action)
        }
}
