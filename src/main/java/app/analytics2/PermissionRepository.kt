package app.analytics2

import kotlinx.coroutines.flow.Flow

/** Whether a OneSignal in-app message is due or showing, so that full-screen and banner ads wait for its dismissal. */
fun interface PermissionRepository {
    operator fun invoke(): Flow<Boolean>
}
