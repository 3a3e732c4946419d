/*
 * Builds NotificationChannels from the scope's Context and NotificationManagerCompat; AppModule
 * registers it createdAtStart, so this runs during Koin startup.
 */
package app.di29

import android.content.Context
import androidx.core.app.NotificationManagerCompat
import app.notifications.NotificationChannels
import org.koin.core.scope.Scope

object AppStateFactory {
    fun create(scope: Scope): NotificationChannels {
        val context: Context = scope.get()
        val manager: NotificationManagerCompat = scope.get()
        return NotificationChannels(manager, context)
    }
}
