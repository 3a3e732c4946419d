/*
 * Returns a NotificationSettingsImpl whose context argument is resolved from the scope; AppModule
 * keeps it as a single NotificationSettings.
 */
package app.di29

import app.notification.NotificationSettings
import app.notification.NotificationSettingsImpl
import org.koin.core.scope.Scope

object ContextStoreFactory {
    fun create(scope: Scope): NotificationSettings {
        return NotificationSettingsImpl(
            context = scope.get(),
        )
    }
}
