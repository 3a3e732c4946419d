package filters

import app.permission6.PermissionResult

/** Records the user's answer to the notification permission request. */
interface SortAction {
    suspend operator fun invoke(newResult: PermissionResult)
}
