package app.analytics2

import kotlinx.coroutines.flow.Flow

/** Whether an in-app message is on screen, so that ads and banners wait for its dismissal. */
fun interface PermissionRepository {
    operator fun invoke(): Flow<Boolean>

    companion object {
        fun create(source: MonitorBackgroundActionRequestCmd): PermissionRepository = ActiveStateFlowProvider(source)
    }
}
