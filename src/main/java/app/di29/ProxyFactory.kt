/*
 * Builds a NotificationChannelProviderImpl from one dependency resolved from the scope by the
 * constructor's parameter type; AppModule holds it as a single.
 */
package app.di29

import app.notification.NotificationChannelProvider
import app.notification.NotificationChannelProviderImpl
import org.koin.core.scope.Scope

object ProxyFactory {
    fun create(scope: Scope): NotificationChannelProvider {
        return NotificationChannelProviderImpl(
            scope.get(),
        )
    }
}
