package filters

import app.permission3.PermissionRequester

/** Records which part of the app asked for the notification permission. */
fun interface FilterAction {
    suspend operator fun invoke(item: PermissionRequester)
}
