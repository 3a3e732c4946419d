/*
 * Applied to a CustomPermissionState, returns an Update built by Msgs.fromState from a copy of
 * that state whose dialog is replaced with the held texts.
 */
package app.permissions

import app.events5.MessageFunction
import app.events5.Msgs
import app.events5.Update
import app.notification.permission.DialogTexts
import app.permission2.CustomPermissionState

data class UpdatePermissionDialogMsg(private val permissionDialog: DialogTexts) : MessageFunction<CustomPermissionState> {
    override operator fun invoke(model: CustomPermissionState): Update =
        Msgs.fromState(model.copy(dialog = permissionDialog))
}
