/*
 * Builds a SyncNotificationHandler exposed as SyncNotificationAction, the action type that
 * ClickSyncNotificationHandler invokes; both constructor arguments are resolved from the scope by
 * their declared types.
 */
package app.di29

import app.notification.SyncNotificationAction
import app.notification.SyncNotificationHandler
import org.koin.core.scope.Scope

object StateMachineWrapperFactory {
    fun create(scope: Scope): SyncNotificationAction {
        return SyncNotificationHandler(
            scope = scope.get(),
            eventSender = scope.get()
        )
    }
}
