package filters

import app.permission3.PermissionData
import kotlinx.coroutines.flow.Flow

/** The notification permission's request data: who asked, and the user's answer. */
fun interface StateProvider {
    operator fun invoke(): Flow<PermissionData>
}
