/*
 * Handles a binding by casting it to CompositeStore and mapping each DialogTexts from its
 * secondary store into an UpdatePermissionDialogMsg.
 */
package app.permission

import app.events5.BindingResult
import app.events5.MessageHandler
import app.notification.permission.DialogTexts
import app.permissions.UpdatePermissionDialogMsg
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.mapLatest

data object GetSettingsDialogCmd : MessageHandler<BindingResult, Any> {
    override fun handle(binding: BindingResult): Any {
        // The cast throws ClassCastException when the binding is not a CompositeStore.
        return buildDialogFlow(binding as CompositeStore)
    }

    /**
     * Builds the same message type as the permission dialog command, fed from the secondary store
     * instead of the primary one.
     */
    fun buildDialogFlow(store: CompositeStore): Flow<UpdatePermissionDialogMsg> =
        store.secondaryStore().mapLatest { action: DialogTexts ->
            UpdatePermissionDialogMsg(action)
        }
}
