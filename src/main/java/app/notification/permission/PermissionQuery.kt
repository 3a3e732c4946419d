package app.notification.permission

import app.functional.Query

/** Keys of the stored notification permission state ([PermissionState]). */
sealed interface PermissionQuery : Query {
    object Current : PermissionQuery
}
