package notification.permission

import app.events5.ApplyMapper
import app.permission.CompositeStore
import app.permission2.CustomPermissionState
import viewmodel.BaseViewModel

/**
 * The notification permission dialog's view model: its commands read the dialog's texts from
 * [stateFlow], which also navigates for the dialog while it is there.
 */
class PermissionViewModel(
    val stateFlow: CompositeStore,
) : BaseViewModel<CustomPermissionState>(CustomPermissionState(), ApplyMapper(stateFlow))
