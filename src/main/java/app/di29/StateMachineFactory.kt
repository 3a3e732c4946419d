/*
 * Builds a NotificationClickHandler exposed as MonitorConnectionStateCmd, the command type that
 * ClickVpnNotificationHandler resolves; both constructor arguments are resolved from the scope by
 * their declared types.
 */
package app.di29

import app.notification.MonitorConnectionStateCmd
import app.notification.NotificationClickHandler
import org.koin.core.scope.Scope

object StateMachineFactory {
    fun create(scope: Scope): MonitorConnectionStateCmd {
        return NotificationClickHandler(
            scope = scope.get(),
            eventSender = scope.get()
        )
    }
}
