package app.dialog.flow

import kotlinx.coroutines.flow.Flow

/**
 * Whether the connect button must ask for the notification permission first: [SyncController] (notifications off,
 * and the session is one that the remote config's order shows the prompt at).
 */
fun interface PermissionFlowFactory {
    operator fun invoke(): Flow<Boolean>
}

/** The name SyncController gives it. */
typealias SyncCommand = PermissionFlowFactory
